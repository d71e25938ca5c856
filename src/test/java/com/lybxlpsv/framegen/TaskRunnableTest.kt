/*
 * Runs TaskRunnable with real library objects and checks what reaches each one's callback, the log
 * or the main looper. A TaskRunnable takes a target, a type number and an argument; its run passes
 * the argument on in the way that number selects. Each test builds one such case, runs it on the
 * test thread and inspects the effect. SerialExecutor is checked on a three-thread pool. Its tasks
 * must run in submission order with no overlap, also when one of them throws.
 */
package com.lybxlpsv.framegen

import android.graphics.Typeface
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer
import app.core.SerialExecutor
import app.core.TaskRunnable
import com.topjohnwu.superuser.Shell
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** TaskRunnable's library types: what each hands on, and to whom. */
@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    @Test
    fun theSerialExecutorRunsItsTasksOneAfterAnotherAlsoWhenOneThrows() {
        // More than one pool thread is needed, since only then could tasks run at once unless
        // SerialExecutor holds the next one back.
        val pool = Executors.newFixedThreadPool(3)
        val serial = SerialExecutor(pool)
        val ran = Collections.synchronizedList(ArrayList<Int>())
        val running = AtomicInteger()
        val overlapped = AtomicBoolean()
        for (i in 0 until 5) serial.execute {
            // running counts the tasks in flight; a count above one means two tasks overlapped.
            if (running.incrementAndGet() > 1) overlapped.set(true)
            Thread.sleep(5)
            ran.add(i)
            running.decrementAndGet()
            // Thrown after ran.add and the decrement, so the count stays right; tasks 2, 3 and 4
            // must still run after it.
            if (i == 1) throw IllegalStateException("task 1 fails")
        }
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s until all five tasks have run, since shutdown does not wait for
        // queued work.
        while (ran.size < 5 && System.currentTimeMillis() < end) Thread.sleep(5)
        pool.shutdown()
        assertEquals(listOf(0, 1, 2, 3, 4), ran.toList())
        assertFalse("two tasks ran at once", overlapped.get())
    }

    @Test
    fun theFontCallbackGetsTheLoadedTypeface() {
        var retrieved: Typeface? = null
        val callback = object : ResourcesCompat.FontCallback() {
            override fun onFontRetrieved(typeface: Typeface) {
                retrieved = typeface
            }

            override fun onFontRetrievalFailed(reason: Int) {}
        }
        // Type 2 hands the typeface to onFontRetrieved.
        TaskRunnable(callback, 2, Typeface.MONOSPACE).run()
        assertSame(Typeface.MONOSPACE, retrieved)
    }

    @Test
    fun theStrictModeDeathPenaltyLogsAndThrowsTheViolation() {
        val violation = object : Violation(Fragment(), "reused") {}
        // Type 4 logs under the FragmentStrictMode tag and throws the same violation object; both
        // are checked.
        assertSame(violation, assertThrows(Violation::class.java) { TaskRunnable("ListFragment", 4, violation).run() })
        val entry = ShadowLog.getLogsForTag("FragmentStrictMode").single()
        assertEquals(Log.ERROR, entry.type)
        assertEquals("Policy violation with PENALTY_DEATH in ListFragment", entry.msg)
        assertSame(violation, entry.throwable)
    }

    @Test
    fun theProfileInstallerPostsItsWorkerFiveToSixSecondsLater() {
        val looper = shadowOf(Looper.getMainLooper())
        // The looper is drained first, so the next scheduled task found afterwards is the one this
        // run posts.
        looper.idle()
        val now = SystemClock.uptimeMillis()
        TaskRunnable(ProfileInstallerInitializer(), 5, RuntimeEnvironment.getApplication()).run()
        val delay = looper.nextScheduledTaskTime.toMillis() - now
        // Worked example: the posted time minus now must land between 5000 and 5999 ms.
        assertTrue("posted $delay ms later", delay in 5000..5999)
    }

    @Test
    fun theShellCallbacksDeliverTheirResults() {
        val job = Shell.cmd("echo shell")
        // The job runs once up front; type 8 only delivers that existing result to the callback
        // set afterwards.
        val result = job.exec()
        var delivered: Shell.Result? = null
        job.callback = Shell.ResultCallback { delivered = it }
        TaskRunnable(job, 8, result).run()
        assertSame(result, delivered)

        // With an executor the shell is handed to it (type 10); without one it goes straight to the callback.
        val shells = ArrayList<Shell>()
        val handedOver = ArrayList<Runnable>()
        // With an executor, type 9 only queues a runnable, so no shell arrives until that runnable
        // is run.
        TaskRunnable(Executor { handedOver.add(it) }, 9, Shell.GetShellCallback { shells.add(it) }).run()
        assertTrue(shells.isEmpty())
        handedOver.single().run()
        TaskRunnable(null, 9, Shell.GetShellCallback { shells.add(it) }).run()
        // Two deliveries, one through the executor and one direct, both carry the shell getShell
        // returns.
        assertEquals(listOf(Shell.getShell(), Shell.getShell()), shells)
    }
}
