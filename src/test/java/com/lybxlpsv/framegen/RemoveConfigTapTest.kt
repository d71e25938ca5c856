/*
 * Taps the remove-config button on the Tools screen while FakeCommands records rm and pidof. The
 * first four taps only count up on screen. The fifth tap runs both removals in order, deletes the
 * app's cfg directory and finishes the activity.
 */
package com.lybxlpsv.framegen

import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Alone in its class: the tap count redraws in place. */
@RunWith(RobolectricTestRunner::class)
class RemoveConfigTapTest {
    @Test
    fun theFifthTapRemovesTheConfig() {
        // Only the rm and pidof commands are recorded, so the test can see which removals ran.
        val commands = FakeCommands("rm", "pidof")
        val app = openScreen(Screen.Tools)
        // The directory is created first so its deletion can be observed.
        val cfg = File(app.activity.filesDir, "cfg").apply { mkdirs() }
        repeat(4) { app.click("remove_config_tap_5_times") }
        // After four taps the counter shows 4 and no rm has been issued yet.
        assertTrue(app.texts().toString(), app.texts().contains("\ntap_again (4)"))
        assertTrue(commands.logged().none { it.startsWith("rm") })

        app.click("remove_config_tap_5_times")
        // The fifth tap removes the config file first and the config directory second.
        assertEquals(listOf("rm /data/vendor/gpu/glfg.txt", "rm /data/vendor/gpu/glfg.d"), commands.logged().filter { it.startsWith("rm") })
        assertFalse(cfg.exists())
        assertTrue("goes back", app.activity.isFinishing)
    }
}
