package com.lybxlpsv.framegen

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: the result arrives after the screen is drawn (an in-place redraw). */
@RunWith(RobolectricTestRunner::class)
class UpdatesServerDownTest {
    @Test
    fun aServerThatDoesNotAnswerGivesTheFailureText() {
        pointAtDeadServer()
        assertEquals("failed", checkForUpdates())
    }
}
