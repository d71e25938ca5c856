/*
 * Switches to German with chooseGerman, taps English, then reopens the main menu to check that the
 * English labels are back and a German one is gone.
 */
package com.lybxlpsv.framegen

import app.ui.Screen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class (in-place redraws), as LanguageChoiceTest. */
@RunWith(RobolectricTestRunner::class)
class EnglishRestoreTest {
    @Test
    fun englishRestoresEnglish() {
        val app = chooseGerman()
        app.click("English")
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Language changed to English") })
        // Reopening the menu redraws its labels in the language now in effect.
        app.open(Screen.MainMenu)
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Languages", "Check for Updates", "Tools")))
        assertFalse(texts.toString(), texts.contains("Sprachen"))
    }
}
