/*
 * Checks the wm size helper screen with faked wm output: it shows the physical size and density,
 * and applies the stored scale and a typed base density through wm commands.
 */
package com.lybxlpsv.framegen

import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alone in its class: the applied size redraws in place. */
@RunWith(RobolectricTestRunner::class)
class WmSizeHelperTest {
    @Test
    fun theHelperShowsThePhonesSizeAndAppliesTheStoredScaleToItAndTheTypedBaseDensityOrResetsIt() {
        val commands = FakeCommands("wm")
        commands.output("wm", "Physical size: 1080x2400\nPhysical density: 480\n")
        val app = openScreen(Screen.wmsizehelper, mapOf("wmsize_selected" to "0.750"))
        assertTrue(app.texts().toString(), app.texts().contains("Physical size: 1080 x 2400 (480)\nApplied: "))
        assertTrue(app.texts().contains("Scale: 0.750"))

        ComposeTree.type(ComposeTree.fieldAfter(app.root, "Base density")!!, "400")
        app.idle()
        app.click("Apply")
        // The first two commands are queries logged before Apply; with scale 0.750, 1080x2400
        // becomes 810x1800 and the typed 400 becomes 300.
        assertEquals(listOf("wm size", "wm density", "wm size 810x1800", "wm density 300"), commands.logged())
        assertEquals("400", stored("wmsize_base_density"))
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Physical size: 1080 x 2400 (480)\nApplied: 810x1800 (300)") })

        // Reset ("1.000") sets the phone's own size and density again: the base density is not scaled.
        openScreen(Screen.wmsizehelper, mapOf("wmsize_selected" to "1.000")).click("Apply")
        // drop(4) skips the four commands logged by the first Apply, leaving only this screen's
        // reads and its reset.
        assertEquals(listOf("wm size", "wm density", "wm size 1080x2400", "wm density 480"), commands.logged().drop(4))
    }
}
