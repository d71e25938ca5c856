package com.lybxlpsv.framegen

import app.ui.ModuleVersion
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: the notice appears after the main menu is drawn (an in-place redraw). */
@RunWith(RobolectricTestRunner::class)
class MainMenuNoticeTest {
    @Test
    fun theMainMenuShowsTheServedUpdates() {
        val app = startServing("0.6.1", "1.2.4")
        val notices = listOf("New application update is available. (0.5.55 -> 0.6.1)", "New module update is available. (1.2.3 -> 1.2.4)")
        assertTrue(app.texts().toString(), app.waitFor { app.texts().containsAll(notices) })
    }
}

/** Starts the app with module 1.2.3 installed and both channels serving app [appVersion] and module [hook]; at the main menu. */
fun startServing(appVersion: String, hook: String): AppDriver {
    AppDriver.reset(true)
    MainActivity.moduleVersion = ModuleVersion(1, 2, 3, "")
    startServer(mapOf(versionFile("dl", appVersion, hook), versionFile("dl_exp", appVersion, hook)))
    val app = AppDriver()
    assertTrue(app.followRestart())
    return app
}
