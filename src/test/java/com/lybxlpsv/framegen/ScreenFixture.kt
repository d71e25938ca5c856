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

/** A config offering four frame-gen and workaround options and two further ones. */
const val OPTIONS_CONFIG = "extras\tframepace=Frame pacing\ta640q=Quality\ta640qs=Granular quality\tg57wa=Mali workaround\n" +
    "moreExtras\tframepace_3=Frame pacing v2\tvk_wa5=Vulkan workaround 5\n"
