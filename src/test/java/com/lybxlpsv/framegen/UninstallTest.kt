package com.lybxlpsv.framegen

import app.ui.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric.
 * The shell stand-in runs the app's commands on this machine, so the test puts the driver's files at their phone
 * path and removes what it made there.
 */
@RunWith(RobolectricTestRunner::class)
class UninstallTest {
    private val gpuDir = File("/data/vendor/gpu")
    private val made = generateSequence(gpuDir) { it.parentFile }.takeWhile { !it.exists() }.toList()
    private val daemons = ArrayList<Process>()

    @After
    fun cleanUp() {
        daemons.forEach { it.destroyForcibly() }
        File(gpuDir, "glfg.txt").delete()
        File(gpuDir, "glfg.d").delete()
        made.forEach { it.delete() }
    }

    @Test
    fun whileDaemonsRunItRefusesThenTheFifthTapRemovesTheFiles() {
        gpuDir.mkdirs()
        File(gpuDir, "glfg.txt").writeText("key\tvalue=abc\n")
        File(gpuDir, "glfg.d").writeText("policy0\n")
        val app = openScreen(Screen.Uninstall)
        File(app.activity.filesDir, "cfg").mkdirs()
        File(app.activity.filesDir, "cfg/app.txt").writeText("x")

        // two daemons: pidof lists both pids on one line
        repeat(2) {
            daemons += ProcessBuilder("perl", "-e", "\$0 = 'lybfgdaemon.gpu.application'; sleep 60")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        }
        Thread.sleep(300)
        app.click("remove_config_tap_5_times")
        assertTrue(app.texts().toString(), app.texts().contains("\ngpu_daemon_running_stop_first"))

        daemons.forEach { it.destroyForcibly().waitFor() }
        repeat(4) { app.click("remove_config_tap_5_times") }
        assertTrue(app.texts().toString(), app.texts().contains("\ntap_again (4)"))
        assertTrue(File(gpuDir, "glfg.txt").exists())

        app.click("remove_config_tap_5_times")
        assertFalse(File(gpuDir, "glfg.txt").exists())
        assertFalse(File(gpuDir, "glfg.d").exists())
        assertFalse(File(app.activity.filesDir, "cfg").exists())
        assertEquals("config_cleared", ShadowToast.getTextOfLatestToast())
        assertTrue(app.activity.isFinishing)
    }
}
