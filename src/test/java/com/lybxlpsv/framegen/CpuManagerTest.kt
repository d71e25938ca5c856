/*
 * Checks the CPU manager section of the global settings against a fake phone whose shell answers
 * come from CpuPhone. The test switches the section on, types a scheduler mode and picks a
 * frequency, then waits for the phone's config file to hold the expected text. It then reopens the
 * screen and checks that the same choices are shown.
 */
package com.lybxlpsv.framegen

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import app.ui.Screen
import com.topjohnwu.superuser.Shell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alone in its class: the choices redraw in place. */
@RunWith(RobolectricTestRunner::class)
class CpuManagerTest {
    /**
     * The shell answer hook is process-wide, so it is cleared after every test, even one that
     * fails.
     */
    @After
    fun backToSh() = Shell.setOutputForTest(null)

    private fun open(): AppDriver {
        // show_cpu_mgr is passed as "1"; if "Enabled" never shows up, the assert fails with the
        // screen's texts as its message.
        val app = openScreen(Screen.GLGlobalSettings, mapOf("show_cpu_mgr" to "1"))
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Enabled") })
        return app
    }

    @Test
    fun turningItOnAndChoosingAModeAndAFrequencyWritesTheGlobalLineThatAReopeningShows() {
        val phone = CpuPhone()
        Shell.setOutputForTest(phone::answer)
        val app = open()
        // One change after another, each written in the background: the last one is what the phone keeps, beside the app's line.
        ComposeTree.click(ComposeTree.switchAfter(app.root, "Enabled")!!)
        ComposeTree.type(ComposeTree.fieldAfter(app.root, "Scheduler mode")!!, "2")
        app.click("2419 MHz")
        // The expected file keeps the com.game line first, then a global line holding all three
        // changes: enabled=1, sched=2 and policy4=2419.
        val line = "com.game;enabled=1;topapp=4-7\nglobal;enabled=1;sched=2;policy4=2419\n"
        assertTrue(phone.glfg.readText(), app.waitFor { phone.glfg.readText() == line })
        // The pause after the match gives any later background write time to land, so the assert
        // below catches one that would change the file again.
        Thread.sleep(300)
        assertEquals(line, phone.glfg.readText())

        val reopened = open()
        // A fresh open reads the saved state back: the switch on, mode 2 in the field and the 2419
        // MHz choice selected.
        assertEquals(ToggleableState.On, ComposeTree.switchAfter(reopened.root, "Enabled")!!.config[SemanticsProperties.ToggleableState])
        assertEquals("2", ComposeTree.fieldAfter(reopened.root, "Scheduler mode")!!.config[SemanticsProperties.EditableText].text)
        assertEquals(true, ComposeTree.nodeWithText(reopened.root, "2419 MHz")!!.config[SemanticsProperties.Selected])
    }
}
