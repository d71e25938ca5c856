/*
 * Checks that Backup writes a zip of the app's text store into the document the user picks. The
 * shared backUp helper registers a byte stream behind a content URI, taps Backup, answers the
 * create-document request with that URI, follows the restart the result causes and waits for a
 * toast. The test then unzips the bytes and compares every entry, name and text, with the expected
 * files.
 */
package com.lybxlpsv.framegen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.zip.ZipInputStream

/** The app's text store for these tests: a config and a preset. */
val BACKED_UP = mapOf("glfg.txt" to "global\tscreenrefresh=90\n", "user presets" to "Race;fpslimit=40;fgcount=2\n")

/** Taps Backup on the BackupRestore screen, picks a document and gives back what the app wrote into it. */
fun backUp(app: AppDriver): ByteArray {
    val uri = Uri.parse("content://files/backup.lybfgbak")
    val document = ByteArrayOutputStream()
    // Robolectric's content resolver hands this stream to any open of the URI for writing, so what
    // the app writes stays readable here as bytes.
    shadowOf(app.activity.contentResolver).registerOutputStream(uri, document)
    app.click("Backup")
    val request = shadowOf(app.activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
    // The suggested title must be backup_, then eight digits, an underscore, four digits and the
    // .lybfgbak extension.
    assertTrue(Regex("""backup_\d{8}_\d{4}\.lybfgbak""").matches(request.intent.getStringExtra(Intent.EXTRA_TITLE)!!))
    // The pick comes back as the result of that same request, with the registered URI as its data.
    shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    // The backup starts the activity again.
    assertTrue(app.followRestart())
    assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() != null })
    return document.toByteArray()
}

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    @Test
    fun backupWritesAZipOfTheConfigFolderToThePickedDocument() {
        val zip = backUp(openScreen(Screen.BackupRestore, BACKED_UP))
        assertEquals("backup_successful", ShadowToast.getTextOfLatestToast())
        val files = HashMap<String, String>()
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                files[entry.name] = input.readBytes().decodeToString()
            }
        }
        // AppDriver.reset writes the agreement file with "1" for an agreed start, so that entry is
        // expected in the zip beside the two given files.
        assertEquals(BACKED_UP + (app.coroutine.ScreenComposables.EULA_KEY to "1"), files)
    }
}
