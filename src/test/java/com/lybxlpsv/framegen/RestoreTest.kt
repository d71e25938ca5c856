/*
 * Backs up the stored files, changes one and deletes another, then restores through the document
 * picker. A successful restore must bring every backed-up value back. A document that is not a zip
 * must show a failure and leave the store as it is. The restore helper serves the document through
 * the shadow content resolver and answers the picker request with its uri.
 */
package com.lybxlpsv.framegen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ui.LocalizationUtils
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class RestoreTest {
    /**
     * Serves the document's bytes under a fixed uri, clicks Restore and answers the picker with
     * that uri.
     */
    private fun restore(app: AppDriver, document: ByteArray) {
        val uri = Uri.parse("content://files/restore.lybfgbak")
        shadowOf(app.activity.contentResolver).registerInputStream(uri, document.inputStream())
        app.click("Restore")
        val request = shadowOf(app.activity).nextStartedActivityForResult
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun restoringABackupBringsItsFilesBackAndABrokenFileSaysItFailed() {
        val app = openScreen(Screen.BackupRestore, BACKED_UP)
        // backUp returns the archive bytes that are restored below.
        val zip = backUp(app)
        // One file is overwritten and another deleted, so the restore has to undo both.
        LocalizationUtils.writeCachedFile(app.activity, "user presets", "Changed;fpslimit=1;fgcount=0\n")
        LocalizationUtils.deleteCachedFile(app.activity, "glfg.txt")

        restore(app, zip)
        assertTrue(app.waitFor { app.texts().contains("Restore successful") })
        // Every backed-up key must read back exactly as it was written.
        assertEquals(BACKED_UP, BACKED_UP.keys.associateWith { stored(it) })

        restore(app, "not a zip".toByteArray())
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Restore failed: not a backup") })
        // A failed restore leaves each stored value unchanged.
        assertEquals(BACKED_UP, BACKED_UP.keys.associateWith { stored(it) })
    }
}
