/*
 * Checks that a language chosen earlier, saved as current_language in the cached store, is applied
 * again when the app starts. One test serves the language files from a live local server. The
 * other points the app at a port where nothing answers and seeds the store with copies of the same
 * list and German files instead. Both assert on the main menu texts read after following the
 * restart.
 */
package com.lybxlpsv.framegen

import app.ui.ConfigStatus
import app.ui.LocalizationUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The language chosen earlier, restored by the app's start. */
@RunWith(RobolectricTestRunner::class)
class StartLanguageTest {
    /** Starts the app with German chosen earlier and [stored] in the text store; the main menu's texts. */
    private fun startWithGerman(stored: Map<String, String>): List<String> {
        AppDriver.reset(true)
        // The licence is marked valid so the main menu lists its sections, whose German labels are
        // checked.
        MainActivity.licenseStatus = ConfigStatus.Valid
        val context = RuntimeEnvironment.getApplication()
        LocalizationUtils.writeCachedFile(context, "current_language", "de")
        stored.forEach { (key, text) -> LocalizationUtils.writeCachedFile(context, key, text) }
        val app = AppDriver()
        assertTrue(app.followRestart())
        return app.texts()
    }

    @Test
    fun theStartFetchesTheChosenLanguageAgain() {
        startServer(languageFiles)
        val texts = startWithGerman(emptyMap())
        // Sprachen comes from de.json and Werkzeuge only from de_option.json, so both files must
        // be applied. language_select appears in both, and the expected text Sprachen shows the
        // main file's value is the one used.
        assertTrue(texts.toString(), texts.containsAll(listOf("Sprachen", "Werkzeuge")))
    }

    @Test
    fun withTheServerDownTheStoredCopiesStandIn() {
        pointAtDeadServer()
        // Stored under the names the app reads its cached copies by: available_locales for the
        // list, and each file's own name for its strings.
        val texts = startWithGerman(mapOf(
            "available_locales" to languageFiles.getValue("wiki/localization/index.json"),
            "de.json" to languageFiles.getValue("wiki/localization/de.json"),
            "de_option.json" to languageFiles.getValue("wiki/localization/de_option.json"),
        ))
        assertTrue(texts.toString(), texts.containsAll(listOf("Sprachen", "Werkzeuge")))
    }
}
