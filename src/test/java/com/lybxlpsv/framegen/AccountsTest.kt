package com.lybxlpsv.framegen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.core.Constants
import app.ui.AppLinkToken
import app.ui.ConfigStatus
import app.ui.Screen
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Accounts screen's sign-in buttons (MenuAction actions 1 to 3). */
@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    @After
    fun clear() {
        System.clearProperty(Constants.SERVER_PROPERTY)
    }

    private fun openAccounts(): AppDriver {
        AppDriver.reset(true)
        MainActivity.licenseStatus = ConfigStatus.Valid
        MainActivity.currentScreen = Screen.Accounts
        return AppDriver()
    }

    @Test
    fun googleSignInStartsTheSignInIntentAndACancelLeavesTheUserSignedOut() {
        val app = openAccounts()
        app.click("Account (Google)")
        val started = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(43952, started.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", started.intent.component?.className)
        // Nobody answers the sign-in here: the user backs out.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        app.idle()
        assertNull(MainActivity.accountToken)
        assertNull(GoogleSignIn.getLastSignedInAccount(app.activity))
        assertFalse(app.activity.isFinishing)
        assertEquals(Screen.Accounts, MainActivity.currentScreen)
    }

    @Test
    fun theBrowserAndAppLinkButtonsOpenTheirPagesTheAppLinkOnlyWhileItsTokenIsFresh() {
        System.setProperty(Constants.SERVER_PROPERTY, "http://127.0.0.1:9")
        val app = openAccounts()
        app.click("Account (External Browser)")
        val browser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://127.0.0.1:9", browser.dataString)

        // The account site's app link starts the app with its token.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.developer.example/account?token_applink=applink-token"))
        assertEquals(MainActivity::class.java.name, app.activity.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        Robolectric.buildActivity(MainActivity::class.java, link).setup()
        app.click("Account (App Link)")
        val page = shadowOf(app.activity).nextStartedActivity
        assertEquals(webview::class.java.name, page.component?.className)
        assertEquals(0, page.getIntExtra("mode", -1))
        assertEquals("applink-token", page.getStringExtra("token_applink"))

        AppLinkToken.timestamp = System.currentTimeMillis() - 121_000
        app.click("Account (App Link)")
        assertNull(shadowOf(app.activity).nextStartedActivity)
        assertEquals("The token has expired.", ShadowToast.getTextOfLatestToast())
    }
}
