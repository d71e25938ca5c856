package com.lybxlpsv.framegen

import android.content.Intent
import android.widget.Toast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.core.Constants
import app.ui.ConfigStatus
import app.ui.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files

/** AccountsKey: a typed key goes to the refusing licence server; an order id asks for the key (one test: it redraws in place). */
@RunWith(RobolectricTestRunner::class)
class AccountsKeyTest {
    @get:Rule
    val licence = LicenceServerRule(0)
    /**
     * This is a getter, so it reads the server the rule set up for the running test.
     */
    private val server get() = licence.server

    @After
    fun stop() {
        // The property is cleared so that later tests in the same JVM do not pick up this test's
        // script.
        System.clearProperty("shell.path")
    }

    @Test
    fun aKeyIsRefusedByTheServerAndAnOrderIdAsksForTheKey() {
        // The phone's getprop, for the device serial the activation sends.
        val bin = Files.createTempDirectory("bin").toFile()
        // The script prints SERIAL0001, which must appear as serial= in the activation request.
        bin.resolve("getprop").apply { writeText("#!/bin/sh\necho SERIAL0001\n"); setExecutable(true) }
        System.setProperty("shell.path", bin.path)
        AppDriver.reset(true)
        // These static fields are set between AppDriver.reset and AppDriver(), so the new driver
        // starts from a valid licence on the AccountsKey screen.
        MainActivity.licenseStatus = ConfigStatus.Valid
        MainActivity.currentScreen = Screen.AccountsKey
        val app = AppDriver()
        fun submit(text: String) {
            // The first node that offers SetText is taken as the key field; the idle call lets
            // Compose apply the text before the button is clicked.
            val field = ComposeTree.allNodes(app.root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            app.idle()
            app.click("verify_and_save")
        }

        submit("id=42;key=typed-key")
        val refused = "Status: Not activated\nServer: refused: this stand-in licence server accepts nothing"
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains(refused) })
        // "id=42;key=typed-key" becomes id=42 and sig=typed-key in the query, with gpuid and gmem
        // both 0.
        assertEquals(listOf(Constants.ACTIVATION_PATH + "?id=42&sig=typed-key&serial=SERIAL0001&gpuid=0&gmem=0"), server.requests.toList())

        val keyRequired = "This is an order id: enter the licence key of that order."
        // The three shapes are a UUID, an ID_ prefix and a GLD_ prefix. The toast count must reach
        // n + 1 on pass n, so each order id adds exactly one toast and the refused key added none.
        for ((n, orderId) in listOf("123e4567-e89b-12d3-a456-426614174000", "ID_7F3A_FG", "GLD_7F3A_FG").withIndex()) {
            submit(orderId)
            assertTrue(orderId, app.waitFor { ShadowToast.shownToastCount() == n + 1 })
            assertEquals(keyRequired, ShadowToast.getTextOfLatestToast())
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
            // nextStartedActivity removes the intent it returns, so each pass sees only the page
            // its own submission opened.
            val page = shadowOf(app.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals("https://apps.developer.example", page.dataString)
            assertTrue(app.waitFor { app.texts().contains(keyRequired) })
        }
        // Only the typed key's request from the first submission reached the server.
        assertEquals("an order id is not sent", 1, server.requests.size)
    }
}
