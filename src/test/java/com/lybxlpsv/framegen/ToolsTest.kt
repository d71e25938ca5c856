/*
 * Opens the Tools screen and checks each entry's effect through Robolectric's shadows: the
 * activity or service started, the clipboard, the stored overlay setting and the shell commands
 * issued. FakeCommands is built with a command name, logs each matching command the app sends and
 * can be given output to return. The SurfaceFlinger dump is followed through the document picker.
 * The test awaits the picker request and registers the picked URI to an in-memory stream. It then
 * delivers the result back to the activity.
 */
package com.lybxlpsv.framegen

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import app.ui.Screen
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @Test
    fun theToolsScreenOffersEachTool() {
        // Some entries are expected as their raw keys, such as main_menu_tools, others as plain
        // English labels.
        val texts = openScreen(Screen.Tools).texts()
        for (label in listOf(
            "main_menu_tools", "refresh_rate_fps_overlay", "NTSync Checker", "wm_size_helper", "Display Mode Tester",
            "Funsies", "remove_qgl_config", "remove_configurations", "Home Page", "Generate Report", "OSS Licenses",
            "Dump SurfaceFlinger", "remove_config_tap_5_times",
        )) assertTrue("$label in $texts", texts.contains(label))
    }

    @Test
    fun theReportLandsOnTheClipboard() {
        val app = openScreen(Screen.Tools)
        app.click("Generate Report")
        // The report is read back from the first item of the primary clip.
        val clip = app.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        val report = clip.getItemAt(0).text.toString()
        // The fixed lines reflect this host: an empty GPU value and the no-driver GL line.
        assertTrue(report, report.startsWith("```AcmeFrameGen Report\nFG=0.5.55\nGPU=\nGL=OpenGL ES: no GPU driver on this host\n"))
        assertTrue(report, report.contains("\nShamiko=Not found  \nZygiskNext=Not found  \n"))
        // The report ends on the DEMO and ZC lines, closed by the code fence.
        assertTrue(report, report.endsWith("DEMO=true\nZC=false```"))
    }

    @Test
    fun anOverlayModeAsksForThePermissionFirstThenIsStoredAndStartsTheService() {
        // Without the overlay permission, the click only opens the system permission screen and
        // stores nothing.
        ShadowSettings.setCanDrawOverlays(false)
        val app = openScreen(Screen.Tools)
        app.click("refresh_rate_fps_overlay")
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(app.activity).nextStartedActivity.action)
        assertNull(stored("overlayconfig_v0"))

        ShadowSettings.setCanDrawOverlays(true)
        // With the permission granted, this entry stores mode 2 and starts the text overlay
        // service with start set to "1".
        app.click("NTSync Checker")
        assertEquals("2", stored("overlayconfig_v0"))
        val service = shadowOf(app.activity).nextStartedService
        assertEquals(ForegroundServiceTextOnly::class.java.name, service.component!!.className)
        assertEquals("1", service.getStringExtra("start"))
    }

    @Test
    fun theQglConfigIsRemovedThroughTheRootShell() {
        val commands = FakeCommands("rm")
        openScreen(Screen.Tools).click("remove_qgl_config")
        // Exactly one command, with the full path, goes through the shell.
        assertEquals(listOf("rm /data/vendor/gpu/qgl_config.txt"), commands.logged())
    }

    @Test
    fun theHomePageAndTheLicencesOpen() {
        val app = openScreen(Screen.Tools)
        app.click("Home Page")
        val page = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://app-site.example/framegen", page.dataString)
        app.click("OSS Licenses")
        assertEquals(OssLicensesMenuActivity::class.java.name, shadowOf(app.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSurfaceFlingerDumpIsWrittenToThePickedFile() {
        val commands = FakeCommands("dumpsys")
        commands.output("dumpsys", "Display 0\nrefresh 120\n")
        val app = openScreen(Screen.Tools)
        app.click("Dump SurfaceFlinger")
        val shadow = shadowOf(app.activity)
        var request: Intent? = null
        // Polled, because the picker request is not yet there right after the click.
        assertTrue(app.waitFor { shadow.nextStartedActivityForResult?.intent?.also { request = it } != null })
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request!!.action)
        assertEquals("surfaceflinger.txt", request!!.getStringExtra(Intent.EXTRA_TITLE))
        val picked = Uri.parse("content://documents/surfaceflinger.txt")
        val written = ByteArrayOutputStream()
        // Registering the stream makes writes to that URI land in written.
        shadowOf(app.activity.contentResolver).registerOutputStream(picked, written)
        shadow.receiveResult(request, Activity.RESULT_OK, Intent().setData(picked))
        // idle runs the write that the result sets off.
        app.idle()
        // The dump output's trailing newline does not reach the file: "refresh 120\n" is written
        // as "refresh 120".
        assertEquals("Display 0\nrefresh 120", written.toString())
        assertEquals(listOf("dumpsys SurfaceFlinger"), commands.logged())
    }
}
