/*
 * Runs two server jobs against a local server that startServer starts and points the app at. The
 * first test stores the updates-reminder opt-out, follows the restart and waits. It then checks
 * that the server logged no version.php request and that no "New …" notice appeared. The second
 * test calls connectFailure directly under runBlocking, first with German chosen and the server
 * up, then after stopping it. Each time it reads back the text state and the loaded flag that
 * connectFailure fills.
 */
package com.lybxlpsv.framegen

import app.ui.LocalizationUtils
import androidx.compose.runtime.mutableStateOf
import app.ui.LocaleEntry
import app.ui.Strings
import app.ui.connectFailure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Server jobs whose tests need no in-place redraw. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    @Test
    fun withTheReminderOffTheMainMenuNeitherChecksNorShowsANotice() {
        AppDriver.reset(true)
        val server = startServer(mapOf(versionFile("dl", "0.6.1", "9.0.0"), versionFile("dl_exp", "0.6.1", "9.0.0")))
        val app = AppDriver()
        // Written to the cached text store before the restart, so the start-up finds the opt-out
        // already set.
        LocalizationUtils.writeCachedFile(app.activity, "disable_updates_reminder", "1")
        assertTrue(app.followRestart())
        // The predicate never holds, so this only lets 1500 ms of app work run; a version check
        // would have reached the server log in that time.
        app.waitFor(1500) { false }
        assertFalse(server.requests.toString(), server.requests.any { it.endsWith("version.php") })
        assertFalse(app.texts().toString(), app.texts().any { it.startsWith("New ") })
    }

    @Test
    fun theRemoteTextComesInTheChosenLanguageOrAsTheFailureText() {
        AppDriver.reset(true)
        Strings.currentLocale = "de"
        Strings.locales = listOf(LocaleEntry("de.json", "de", "Deutsch", "main"))
        // Both a plain and a lang=de answer are served, so getting Hinweis back shows the request
        // followed the chosen locale.
        val server = startServer(mapOf("notice.txt" to "Notice", "notice.txt?lang=de" to "Hinweis"))
        val text = mutableStateOf("")
        runBlocking { connectFailure(mutableStateOf(false), true, server.baseUrl() + "/notice.txt", text) }
        assertEquals("Hinweis", text.value)

        // With the server gone the request fails; connectFailure then puts in the failure text and
        // still sets loaded to true.
        server.stop()
        val loaded = mutableStateOf(false)
        runBlocking { connectFailure(loaded, true, server.baseUrl() + "/notice.txt", text) }
        assertEquals("Failed to connect.", text.value)
        assertTrue(loaded.value)
    }
}
