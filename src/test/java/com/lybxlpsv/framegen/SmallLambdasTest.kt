/*
 * Calls the app's small function objects directly, with hand-built inputs and no screen, and
 * checks the value each hands back to its caller. Most cases map an input to text or filter a set.
 * One case checks the thread a factory makes by running a task in it. FetchTask shares its input
 * and output through Kotlin Ref holders, which the test fills in and reads back after a run on a
 * joined thread, once with the server up and once after it stops.
 */
package com.lybxlpsv.framegen

import android.os.Process
import app.ui.EmptyTextCheck
import app.ui.FetchTask
import app.ui.IconThreadFactory
import app.ui.IndexMapper
import app.ui.KeyValue
import app.ui.LabelPair
import app.ui.LabelSelector
import app.ui.LinkModeLabel
import app.ui.StringifyLambda
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's small function objects and helpers, each with what its callers take from it. */
@RunWith(RobolectricTestRunner::class)
class SmallLambdasTest {
    @Test
    fun theLambdasGiveWhatTheirCallersExpect() {
        // The app list's key of a row: the package name of the item at the index.
        val items = listOf(LabelPair().apply { second = "com.a" }, LabelPair().apply { second = "com.b" })
        // The unchecked cast fits LabelSelector to the (Any?) -> Any? shape IndexMapper takes;
        // calling with 1 picks the second LabelPair and yields its second field, com.b.
        @Suppress("UNCHECKED_CAST")
        assertEquals("com.b", IndexMapper(0, LabelSelector as (Any?) -> Any?, items)(1))
        // A null input comes back as the text "null", not as a null result.
        assertEquals("null", StringifyLambda(null))
        assertEquals("7", StringifyLambda(7))
        // Both an Int and a Long are accepted: 0 gives Static and 2L gives Dynamic.
        assertEquals(listOf("Static", "Dynamic"), listOf(LinkModeLabel(0), LinkModeLabel(2L)))
        // The filter of a global entry's options: only an empty value goes, a blank one stays.
        val options = linkedSetOf(KeyValue("a", ""), KeyValue("b", " "), KeyValue("c", "1"))
        // Worked example: of a (empty), b (one space) and c ("1"), only a is removed, so the check
        // tests for zero length, not blankness.
        options.removeIf(EmptyTextCheck)
        assertEquals(listOf("b", "c"), options.map { it.key })
    }

    @Test
    fun iconLoaderThreadsAreNamedDaemonsRunningTheirTaskInTheBackground() {
        var priority: Int? = null
        // The priority is read by tid inside the running task, so it is that of the thread the
        // factory made.
        val thread = IconThreadFactory().newThread { priority = Process.getThreadPriority(Process.myTid()) }
        assertTrue(thread.isDaemon)
        assertEquals("icon-loader-thread", thread.name)
        thread.start()
        // The join makes the priority written by the task visible before the assertion reads it.
        thread.join()
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority)
    }

    @Test
    fun aFetchGivesTheResponseOrSetsFailed() {
        val server = startServer(mapOf("page.txt" to "hello"))
        fun fetch(url: String): Pair<Response?, Boolean> {
            // Ref.ObjectRef and Ref.BooleanRef are the holders Kotlin uses for captured mutable
            // locals; FetchTask writes the response into result and the outcome into failed.
            val result = Ref.ObjectRef<Any>()
            val failed = Ref.BooleanRef()
            val client = Ref.ObjectRef<Any>().apply { element = OkHttpClient() }
            val request = Ref.ObjectRef<Any>().apply { element = Request.Builder().url(url).build() }
            // Started on a fresh thread and joined, so both holders hold their final values when
            // read.
            Thread(FetchTask(result, client, request, failed, 0)).apply { start() }.join()
            return result.element as Response? to failed.element
        }
        val (response, failed) = fetch(server.baseUrl() + "/page.txt")
        assertEquals("hello", response!!.body!!.string())
        assertFalse(failed)
        // Once stopped, the port refuses connections, so the second fetch leaves result null and
        // sets failed.
        server.stop()

        val (none, refused) = fetch(server.baseUrl() + "/page.txt")
        assertNull(none)
        assertTrue(refused)
    }
}
