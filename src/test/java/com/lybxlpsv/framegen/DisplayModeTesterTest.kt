/*
 * Drives the display-mode screen through a dumpsys from FakeCommands, replacing its output before
 * each fresh opening of the screen. Three dumpsys layouts are fed: a displayModes block using
 * vsyncRate with an activeModeId, one using refreshRate, and a Refresh rates list using fps, width
 * and height. Each mode must show as "id: WxH (rate)".
 */
package com.lybxlpsv.framegen

import app.ui.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alone in its class: the refresh rate redraws in place. */
@RunWith(RobolectricTestRunner::class)
class DisplayModeTesterTest {
    @Test
    fun theModesOfEachDumpsysLayoutAndTheRefreshRateShow() {
        val commands = FakeCommands("dumpsys")
        commands.output("dumpsys", "Display 0\n  displayModes=\n    {id=1, resolution=1080x2400, vsyncRate=120.00 Hz, group=0}\n" +
            "    {id=2, resolution=1080x2400, vsyncRate=60.00 Hz, group=0}\n  activeModeId=1\n")
        val app = openScreen(Screen.DisplayModeTester)
        // The shown rate is 60.0Hz although the active mode in the output runs at 120 Hz.
        assertTrue(app.waitFor { app.texts().contains("Refresh rate: 60.0Hz") })
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("1: 1080x2400 (120.0Hz)", "2: 1080x2400 (60.0Hz)")))

        commands.output("dumpsys", "  displayModes=\n    {id=3, resolution=1440x3200, refreshRate=90.00 Hz}\n\n  other=1\n")
        assertTrue(openScreen(Screen.DisplayModeTester).texts().contains("3: 1440x3200 (90.0Hz)"))

        commands.output("dumpsys", "Refresh rates:\n  {id=4, hwcId=0, fps=144.00, width=1220, height=2712}\nDisplay 0:\n")
        assertTrue(openScreen(Screen.DisplayModeTester).texts().contains("4: 1220x2712 (144.0Hz)"))
        // Every logged call is "dumpsys SurfaceFlinger", so all three layouts were read through
        // that one command.
        assertTrue(commands.logged().all { it == "dumpsys SurfaceFlinger" })
    }
}
