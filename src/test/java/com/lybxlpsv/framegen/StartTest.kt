/*
 * Follows the app from loading to the main menu and checks what the licence state changes there.
 * Without a licence the title carries the trial mark and the sections stay hidden. A key entry
 * written to glfg.txt in the cached store before the restart drops that mark. With the licence set
 * valid, every section is listed and a click opens that section's screen. The back dispatcher then
 * returns to the main menu, and from there finishes the activity.
 */
package com.lybxlpsv.framegen

import app.ui.ConfigStatus
import app.ui.LocalizationUtils
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun withRootTheAppLeavesLoadingForTheMainMenuMarkedTrial() {
        AppDriver.reset(true)
        val app = AppDriver()
        assertTrue(app.followRestart())
        assertEquals(Screen.MainMenu, MainActivity.currentScreen)
        val texts = app.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("Acme Frame Gen Trial/Demo") })
        assertFalse("sections are behind the licence", texts.contains("App Select"))
    }

    @Test
    fun aKeyEntryDropsTheTrialMark() {
        AppDriver.reset(true)
        val app = AppDriver()
        // Written before the restart so that the start-up finds the entry when it builds the
        // title.
        LocalizationUtils.writeCachedFile(app.activity, "glfg.txt", "key\tvalue=abc\n")
        assertTrue(app.followRestart())
        val title = app.texts().first { it.startsWith("Acme Frame Gen") }
        assertFalse(title, title.contains("Trial"))
    }

    @Test
    fun behindTheLicenceTheSectionsShowAndOpenTheirScreensAndBackReturns() {
        AppDriver.reset(true)
        val app = AppDriver()
        // Set straight on MainActivity's static state before the restart, so the start-up sees the
        // licence as valid.
        MainActivity.licenseStatus = ConfigStatus.Valid
        assertTrue(app.followRestart())
        val texts = app.texts()
        for (entry in listOf("App Select", "Global Settings", "Settings", "License", "Tools", "Languages")) {
            assertTrue("$entry in $texts", texts.contains(entry))
        }
        app.click("Global Settings")
        // The click leads to another restart, which has to be driven before currentScreen is read.
        assertTrue(app.followRestart())
        assertEquals(Screen.GLGlobalSettings, MainActivity.currentScreen)
        assertTrue(app.texts().contains("Global Settings"))

        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(app.followRestart())
        assertEquals(Screen.MainMenu, MainActivity.currentScreen)
        // From the main menu back closes the app.
        app.activity.onBackPressedDispatcher.onBackPressed()
        // The activity is finishing and no other activity was started, so back from the main menu
        // ends the app.
        assertTrue(app.activity.isFinishing)
        assertEquals(null, shadowOf(app.activity).nextStartedActivity)
    }
}
