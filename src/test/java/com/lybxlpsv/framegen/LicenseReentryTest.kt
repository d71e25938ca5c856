package com.lybxlpsv.framegen

import android.app.Activity
import android.content.Intent
import app.core.Constants
import app.ui.ConfigStatus
import app.ui.Screen
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The License screen after a sign-in, and when the user comes back to it (one test: it redraws in place). */
@RunWith(RobolectricTestRunner::class)
class LicenseReentryTest {
    @get:Rule
    val licence = LicenceServerRule(400)
    private val server get() = licence.server

    @Test
    fun aSignedInUserComingBackFindsTheTokenFieldAndRetrieveAgain() {
        AppDriver.reset(true)
        MainActivity.licenseStatus = ConfigStatus.Valid
        MainActivity.currentScreen = Screen.Accounts
        val app = AppDriver()
        fun searchEnds() {
            assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("error_occurred_token_valid") && !app.texts().contains("verifying_license") })
        }
        // The Google sign-in answers with the account's token: License searches with it on entry.
        app.click("Account (Google)")
        val account = GoogleSignInAccount.zaa("id", "signin-token", null, null, null, null, null, 0L, "id", HashSet())
        shadowOf(app.activity).receiveResult(
            shadowOf(app.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        )
        assertTrue(app.followRestart())
        assertEquals(Screen.License, MainActivity.currentScreen)
        searchEnds()
        assertFalse(app.texts().contains("Retrieve License"))

        // Leave and come back: the token field and the retrieve button are there again.
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(app.followRestart())
        app.open(Screen.License)
        ComposeTree.type(ComposeTree.fieldAfter(app.root, "license_retrieval_via_token")!!, "typed-token")
        app.click("Retrieve License")
        searchEnds()
        val search = { token: String -> listOf(Constants.AUTH_PATH + "=" + token, Constants.ORDERS_PATH) }
        assertEquals(search("signin-token") + search("typed-token"), server.requests.toList())
    }
}
