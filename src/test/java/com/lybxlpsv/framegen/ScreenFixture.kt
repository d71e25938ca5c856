package com.lybxlpsv.framegen

import app.ui.ConfigStatus
import app.ui.LocalizationUtils
import app.ui.Screen
import org.robolectric.RuntimeEnvironment

/**
 * Opens [screen] directly, the licence taken as valid, after writing [files] into the app's text
 * store and loading the config from it, as the app's start-up does.
 */
fun openScreen(screen: Screen, files: Map<String, String> = emptyMap()): AppDriver {
    AppDriver.reset(true)
    MainActivity.licenseStatus = ConfigStatus.Valid
    MainActivity.currentScreen = screen
    val context = RuntimeEnvironment.getApplication()
    files.forEach { (key, text) -> LocalizationUtils.writeCachedFile(context, key, text) }
    MainActivity.appContext = context
    LocalizationUtils.loadConfig()
    return AppDriver()
}

/** The text stored under [key] in the app's text store, or null. */
fun stored(key: String): String? = LocalizationUtils.readCachedFile(RuntimeEnvironment.getApplication(), key)

/** Starts the app as a licensed user does and follows it to the main menu. */
fun startAtMainMenu(): AppDriver {
    AppDriver.reset(true)
    MainActivity.licenseStatus = ConfigStatus.Valid
    return AppDriver().also { check(it.followRestart()) }
}

/** From the main menu: turns on the Settings switch labelled [label], then goes back to the main menu. */
fun AppDriver.turnOnSetting(label: String) {
    click("Settings")
    check(followRestart())
    ComposeTree.click(ComposeTree.switchAfter(root, label)!!)
    activity.onBackPressedDispatcher.onBackPressed()
    check(followRestart())
}
