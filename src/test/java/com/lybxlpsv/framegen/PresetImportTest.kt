/*
 * Imports a preset file into a list that already holds one preset. The file is served through the
 * shadow content resolver, and the screen's request to pick a document is answered with its uri.
 * The test then checks that only the well-formed lines are added, that they are named in the
 * notice, and that they are appended to the stored text in file order.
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

/** Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class PresetImportTest {
    @Test
    fun importingAPresetFileAddsItsPresets() {
        val app = openScreen(Screen.PresetList, mapOf("user presets" to "Old;fpslimit=30;fgcount=1\n"))
        val uri = Uri.parse("content://files/presets.txt")
        // The middle line is not a preset; the two lines around it are, and the second one carries
        // the adaptive fields.
        val file = "Shared;fpslimit=45;fgcount=1\nnot a preset\nAuto;fpslimit=60;fgcount=-3;fgcap=90\n"
        // Registering the stream makes the content resolver return this text when the screen opens
        // the uri.
        shadowOf(app.activity.contentResolver).registerInputStream(uri, file.byteInputStream())

        app.click("Import Preset")
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))

        // The notice names only the presets that parsed, in file order.
        assertTrue(app.waitFor { app.texts().contains("Imported: Shared, Auto") })
        assertTrue(app.texts().containsAll(listOf("Old", "Shared", "Auto")))
        // The imported lines follow the existing one, with the malformed line dropped.
        assertEquals("Old;fpslimit=30;fgcount=1\nShared;fpslimit=45;fgcount=1\nAuto;fpslimit=60;fgcount=-3;fgcap=90\n", stored("user presets"))
    }
}
