package com.lybxlpsv.framegen

import app.ui.Screen
import com.topjohnwu.superuser.Shell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class DaemonLauncherTest {
    private val started = ArrayList<Process>()

    @After
    fun stopStandIns() {
        started.forEach { it.destroyForcibly() }
        Shell.cmd("killall $DAEMON").exec()
    }

    @Test
    fun launchStartsTheDaemonAndKillStopsItOrNamesTheOneThatSurvives() {
        val app = openScreen(Screen.DaemonLauncher)
        app.click("Launch Daemon")
        assertTrue(app.texts().toString(), app.waitFor(15000) { state(app).startsWith("Daemon State: Running") })
        assertEquals("Daemon State: Running ${pids().single()}", state(app))

        // a second one: Kill stops both
        started += ProcessBuilder(File(app.activity.filesDir, DAEMON).path).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        assertTrue(app.waitFor { pids().size == 2 })
        app.click("Kill Daemon")
        assertTrue(app.waitFor(15000) { state(app) == "Daemon State: Stopped" })
        assertEquals(emptyList<String>(), pids())

        // two that ignore the kill: the state names the first one pidof lists
        repeat(2) { started += stubbornStandIn() }
        assertTrue(app.waitFor { pids().size == 2 })
        app.click("Kill Daemon")
        assertTrue(app.waitFor(15000) { state(app) != "Daemon State: Stopped" })
        assertEquals("Daemon State: Running ${pids().first()}", state(app))
    }

    private fun state(app: AppDriver) = app.texts().firstOrNull { it.startsWith("Daemon State") }.orEmpty()

    private fun pids(): List<String> = Shell.cmd("pidof $DAEMON").exec().out.firstOrNull().orEmpty().split(' ').filter { it.isNotBlank() }

    /** A process named like the daemon that ignores killall's SIGTERM (the test kills it by its own handle). */
    private fun stubbornStandIn(): Process =
        ProcessBuilder("perl", "-e", "\$SIG{TERM} = 'IGNORE'; \$0 = '$DAEMON'; sleep 60")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()

    private companion object {
        const val DAEMON = "lybfgdaemon.gpu.application"
    }
}
