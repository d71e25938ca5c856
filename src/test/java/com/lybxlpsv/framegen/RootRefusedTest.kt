package com.lybxlpsv.framegen

import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class RootRefusedTest {
    @Test
    fun withoutRootTheRefusalShowsAndTheAppStays() {
        AppDriver.reset(false)
        val app = AppDriver()
        app.idle()
        assertTrue(app.texts().toString(), app.texts().contains("[-4331088502560371131]"))
        assertFalse(app.followRestart(1000))
        assertEquals(Screen.InitialLoading, MainActivity.currentScreen)
    }
}
