package com.lybxlpsv.framegen

import app.ui.UpdateCheck
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: a notice would appear after the main menu is drawn (an in-place redraw). */
@RunWith(RobolectricTestRunner::class)
class UpdatesUpToDateTest {
    @Test
    fun servedVersionsEqualToTheInstalledOnesGiveNoNotice() {
        val app = startServing("0.5.55", "1.2.3")
        assertTrue(app.waitFor { UpdateCheck.updateChecked })
        app.waitFor(500) { false }
        assertFalse(app.texts().toString(), app.texts().any { it.startsWith("New ") })
    }
}
