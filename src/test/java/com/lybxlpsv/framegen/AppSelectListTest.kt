/*
 * Provides two helpers for the App Select tests. One registers packages, each with a label and a
 * blue 48-pixel icon, in Robolectric's package manager; the other drives the app from its main
 * menu into App Select. The test installs three apps and writes a config line for one of them into
 * glfg.txt before the app starts. It then reads the screen texts in tree order to check the
 * sorting, the labels, the gear, the icon loading and where a tap leads.
 */
package com.lybxlpsv.framegen

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import app.ui.AppListScreen
import app.ui.LocalizationUtils
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Installs apps as a phone has them, for the App Select tests. */
fun installApps(vararg apps: Pair<String, String>) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    for ((label, name) in apps) {
        pm.installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label }
        })
        // Each icon is a ShapeDrawable with a set intrinsic size, so every installed package has a
        // drawable of real dimensions for the list to load.
        pm.setApplicationIcon(name, ShapeDrawable().apply { intrinsicWidth = 48; intrinsicHeight = 48; paint.color = Color.BLUE })
    }
}

/** Opens App Select from the app's start, past the licence check as a licensed user. */
fun openAppSelect(): AppDriver {
    val app = startAtMainMenu()
    app.click("App Select")
    // Tapping App Select finishes the activity, and followRestart starts the activity it asked
    // for; the assert fails the test when no restart comes within the timeout.
    assertTrue(app.followRestart())
    return app
}

@RunWith(RobolectricTestRunner::class)
class AppSelectListTest {
    @Test
    fun listsInstalledAppsConfiguredFirstWithIconsAndOpensTheChosenOne() {
        installApps("Zeta Racer" to "com.example.zeta", "alpha Quest" to "com.example.alpha", "Beta Run" to "com.example.beta")
        // This tab-separated line marks com.example.zeta as configured before App Select is
        // opened.
        LocalizationUtils.writeCachedFile(RuntimeEnvironment.getApplication(), "glfg.txt", "com.example.zeta\tfgmode=1\n")
        val app = openAppSelect()
        assertTrue(app.waitFor { app.texts().contains("com.example.beta") })
        val texts = app.texts()
        // Package names pick the rows out in screen order. zeta comes first as the configured app.
        // Then "alpha Quest" comes before "Beta Run", which holds only if labels are compared
        // ignoring case, since a plain compare puts capital B before lowercase a.
        val order = texts.filter { it.startsWith("com.example.") }
        assertEquals(listOf("com.example.zeta", "com.example.alpha", "com.example.beta"), order)
        assertTrue(texts.containsAll(listOf("Zeta Racer", "alpha Quest", "Beta Run")))
        // the gear follows the configured app only
        assertEquals(1, texts.count { it == "⚙️" })
        // The gear's text comes right after its package's text in the tree, which ties it to
        // zeta's row.
        assertEquals("⚙️", texts[texts.indexOf("com.example.zeta") + 1])
        // Icons arrive in the background, so waitFor keeps idling until alpha's entry shows up in
        // the cache.
        assertTrue(app.waitFor { AppListScreen.iconCache.get("com.example.alpha") != null })

        app.click("alpha Quest")
        assertTrue(app.followRestart())
        assertEquals(Screen.GLAppConfig, MainActivity.currentScreen)
        assertEquals("com.example.alpha", MainActivity.selectedPackage)
    }
}
