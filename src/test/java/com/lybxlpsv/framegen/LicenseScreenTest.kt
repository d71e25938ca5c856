package com.lybxlpsv.framegen

import android.content.Intent
import android.net.Uri
import app.core.Constants
import app.ui.AppState
import app.ui.ConfigStatus
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The License screen against the refusing licence server (one test: it redraws in place). */
@RunWith(RobolectricTestRunner::class)
class LicenseScreenTest {
    @get:Rule
    val licence = LicenceServerRule(400)
    private val server get() = licence.server

    @Test
    fun aTokenThatCameInIsSearchedWithOnceOnEntryEndingOnTheTokenError() {
        AppDriver.reset(true)
        MainActivity.licenseStatus = ConfigStatus.Valid
        // The account site's app link brings a token.
        MainActivity.currentScreen = Screen.Accounts
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.developer.example/account?token_applink=link-token"))
        Robolectric.buildActivity(MainActivity::class.java, link).setup().pause().stop().destroy()
        MainActivity.currentScreen = Screen.License
        val app = AppDriver()
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("verifying_license") })
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("error_occurred_token_valid") && !app.texts().contains("verifying_license") })
        assertFalse("a token is searched with once", AppState.finished)
        // The app's navigation starts the activity again with its intent: the link does not come in again.
        Robolectric.buildActivity(MainActivity::class.java, link).create().destroy()
        assertFalse("the link comes in once", AppState.finished)
        // The search logs in with its token, then asks for the orders, which come back refused: no order to offer.
        assertEquals(listOf(Constants.AUTH_PATH + "=link-token", Constants.ORDERS_PATH), server.requests.toList())
        assertFalse(app.texts().any { it.startsWith("Order #") })
        assertEquals(ConfigStatus.Valid, MainActivity.licenseStatus)
    }
}
