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
class FirstAgreementTest {
    @Test
    fun theAgreementShowsUntilAcceptedThenTheStartGoesOnAndItStaysAccepted() {
        AppDriver.reset(true, agreed = false)
        val app = AppDriver()
        assertEquals(Screen.FirstAgreement, MainActivity.currentScreen)
        assertTrue(app.texts().toString(), app.texts().contains("Accept (5)"))
        assertTrue(app.texts().toString(), app.waitFor(20000) { app.texts().contains("Accept") })

        app.click("Accept")
        assertTrue(app.followRestart())
        assertEquals(Screen.InitialLoading, MainActivity.currentScreen)
        assertTrue(app.followRestart())
        assertEquals(Screen.MainMenu, MainActivity.currentScreen)

        // the next start goes straight to loading
        MainActivity.currentScreen = Screen.InitialLoading
        val next = AppDriver()
        assertEquals(Screen.InitialLoading, MainActivity.currentScreen)
        assertFalse(next.texts().toString(), next.texts().any { it.startsWith("Accept") })
        assertTrue(next.followRestart())
        assertEquals(Screen.MainMenu, MainActivity.currentScreen)
    }
}
