package com.lybxlpsv.framegen

import app.ui.ConfigStatus
import app.ui.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class (in-place redraws): the list and the status line change while the screen shows. */
@RunWith(RobolectricTestRunner::class)
class LanguageChoiceTest {
    @Test
    fun choosingALanguageShowsItsStringsInTheMenu() {
        val app = chooseGerman()
        app.open(Screen.MainMenu)
        val texts = app.texts()
        // The main file's strings win over the option file's; the option file fills what the main lacks;
        // keys neither has keep the English text.
        assertTrue(texts.toString(), texts.containsAll(listOf("Sprachen", "Nach Updates suchen", "Werkzeuge", "App Select")))
    }
}

/** Opens Languages with the server serving [languageFiles], picks Deutsch and waits until it is applied. */
fun chooseGerman(): AppDriver {
    AppDriver.reset(true)
    MainActivity.licenseStatus = ConfigStatus.Valid
    MainActivity.currentScreen = Screen.Localization
    startServer(languageFiles)
    val app = AppDriver()
    assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Deutsch") })
    app.click("Deutsch")
    assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Language changed to Deutsch") })
    return app
}
