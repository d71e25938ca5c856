package com.lybxlpsv.framegen

import app.ui.ConfigStatus
import app.ui.ModuleVersion
import app.ui.Screen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: the versions arrive after the screen is drawn (an in-place redraw). */
@RunWith(RobolectricTestRunner::class)
class UpdatesAppNewerTest {
    @Test
    fun checkForUpdatesNamesTheNewerAppAndShowsTheModuleUpToDate() {
        val status = checkForUpdates(versionFile("dl", "0.6.1", "1.2.3"), versionFile("dl_exp", "0.7.0", "1.2.3"))
        assertTrue(status, status.contains("current_version\napp_label0.5.55\nmodule_label1.2.3\n"))
        assertTrue(status, status.contains("latest_version\napp_label0.6.1\nmodule_label1.2.3\n"))
        assertTrue(status, status.contains("experimental_version\napp_label0.7.0\nmodule_label1.2.3\n"))
    }
}

/** Opens Check for Updates with module 1.2.3 installed and [files] served; the status text once the check ends. */
fun checkForUpdates(vararg files: Pair<String, String>): String {
    AppDriver.reset(true)
    MainActivity.licenseStatus = ConfigStatus.Valid
    MainActivity.currentScreen = Screen.CheckForUpdates
    MainActivity.moduleVersion = ModuleVersion(1, 2, 3, "")
    if (files.isNotEmpty()) startServer(mapOf(*files))
    val app = AppDriver()
    fun status() = app.texts().firstOrNull { it.startsWith("current_version") || it == "failed" }
    assertTrue(app.texts().toString(), app.waitFor { status() != null })
    return status()!!
}
