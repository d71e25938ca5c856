package com.lybxlpsv.framegen

import app.ui.ConfigStatus
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: the list arrives after the screen is drawn, so the test needs an in-place redraw. */
@RunWith(RobolectricTestRunner::class)
class LanguageListTest {
    @Test
    fun theListLoadsFromTheServerAndFromTheStoreWhenTheServerIsDown() {
        AppDriver.reset(true)
        MainActivity.licenseStatus = ConfigStatus.Valid
        MainActivity.currentScreen = Screen.Localization
        val server = startServer(languageFiles)
        val app = AppDriver()
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Français") })
        // A language's option file joins its main file's row.
        assertEquals(app.texts().toString(), 1, app.texts().count { it == "Deutsch" })
        assertTrue(app.texts().containsAll(listOf("Select Language", "English")))
        // A language without its main file is listed, and a tap says what is missing.
        app.click("Italiano")
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Error: No main file for Italiano") })

        server.stop()
        app.open(Screen.Localization)
        assertTrue(app.texts().toString(), app.waitFor { app.texts().containsAll(listOf("Deutsch", "Français")) })
    }
}
