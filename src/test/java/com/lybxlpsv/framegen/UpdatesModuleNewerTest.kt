package com.lybxlpsv.framegen

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: the versions arrive after the screen is drawn (an in-place redraw). */
@RunWith(RobolectricTestRunner::class)
class UpdatesModuleNewerTest {
    @Test
    fun checkForUpdatesNamesTheNewerModuleAndShowsTheAppUpToDate() {
        val status = checkForUpdates(versionFile("dl", "0.5.55", "1.3.0"), versionFile("dl_exp", "0.5.55", "1.2.3"))
        assertTrue(status, status.contains("latest_version\napp_label0.5.55\nmodule_label1.3.0\n"))
    }
}
