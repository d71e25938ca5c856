package com.lybxlpsv.framegen

import app.ui.LicenseSettings
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class PresetCreatorTest {
    @Test
    fun aPresetMadeInTheCreatorIsListedAndSurvivesARestart() {
        val app = openScreen(Screen.PresetList, mapOf("user presets" to "Old;fpslimit=30;fgcount=1\n"))
        assertTrue(app.texts().contains("Old"))
        app.click("Add Preset")
        assertTrue(app.followRestart())
        ComposeTree.type(ComposeTree.fieldAfter(app.root, "Name")!!, "Race")
        ComposeTree.type(ComposeTree.fieldAfter(app.root, "FPS limit")!!, "40")
        ComposeTree.type(ComposeTree.fieldAfter(app.root, "Generated frames (0-5)")!!, "2")
        app.idle()
        assertTrue(app.texts().toString(), app.texts().contains("40 -> 120"))

        // Save stores the preset and goes back to the list.
        app.click("Save")
        assertTrue(app.followRestart())
        assertEquals(listOf("Old", "Race"), app.texts().filter { it == "Old" || it == "Race" })
        assertEquals("Old;fpslimit=30;fgcount=1\nRace;fpslimit=40;fgcount=2\n", stored("user presets"))

        // A new process reads the presets again from the text store.
        LicenseSettings.enabled = false
        LicenseSettings.store.presets.clear()
        assertTrue(openScreen(Screen.PresetList).texts().containsAll(listOf("Old", "Race")))
    }
}
