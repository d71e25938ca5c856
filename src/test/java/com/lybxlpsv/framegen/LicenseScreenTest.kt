package com.lybxlpsv.framegen

import app.core.Constants
import app.ui.ConfigStatus
import app.ui.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.RefusingLicenseServer

/** The License screen against the refusing licence server (one test: it redraws in place). */
@RunWith(RobolectricTestRunner::class)
class LicenseScreenTest {
    private val server = RefusingLicenseServer.start(0, 400)

    @After
    fun stop() {
        System.clearProperty(Constants.SERVER_PROPERTY)
        server.stop()
    }

    @Test
    fun onEntryItVerifiesAsksTheServerAndEndsOnTheTokenErrorWhenRefused() {
        System.setProperty(Constants.SERVER_PROPERTY, server.baseUrl())
        AppDriver.reset(true)
        MainActivity.licenseStatus = ConfigStatus.Valid
        MainActivity.currentScreen = Screen.License
        val app = AppDriver()
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("verifying_license") })
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("error_occurred_token_valid") })
        assertFalse("the progress row is gone", app.texts().contains("verifying_license"))
        // The login with the (empty) token, then the orders, which come back refused: no order to offer.
        assertEquals(listOf(Constants.AUTH_PATH + "=", Constants.ORDERS_PATH), server.requests.toList())
        assertFalse(app.texts().any { it.startsWith("Order #") })
        assertEquals(ConfigStatus.Valid, MainActivity.licenseStatus)
    }
}
