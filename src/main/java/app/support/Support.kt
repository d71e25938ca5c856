package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.settings.ui.GlobalSettingsContent
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.UpdateScreenContent
import app.ui.DriverConfig
import app.ui.LicenseContent
import app.ui.LocalizationUtils
import app.ui.MenuAction
import app.ui.ScreenTitle
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/** Screens of the router: OSSLicenses, wmsizehelper, AccountsKey and GLGlobalSettings. */
object Support {
    /** OSS licences: opens the licence list at once, and again from its button. */
    @Composable
    fun OssLicenses(activity: MainActivity) {
        LaunchedEffect(activity) { MenuAction(activity, 11).invoke() }
        Column {
            ScreenTitle("OSS Licenses")
            Button(MenuAction(activity, 11)) { Text("OSS Licenses") }
        }
    }

    /**
     * wmsizehelper: the phone's own size and density, a scale (HostPanel) and an optional base
     * density, applied with wm size and wm density (LicenseContent mode 1).
     */
    @Composable
    fun Page(activity: MainActivity) {
        val width = remember { Ref.IntRef() }
        val height = remember { Ref.IntRef() }
        val density = remember { Ref.IntRef().also { readPhysicalDisplay(width, height, it) } }
        LicenseContent(
            LocalizationUtils.localize("wm_size_helper"),
            LocalizationUtils.localize("wm_size_helper_info", "Scales the screen's resolution and density."),
            LocalizationUtils.localize("physical_size", "Physical size: "),
            width,
            height,
            density,
            LocalizationUtils.localize("applied_size", "Applied: "),
            remember { mutableStateOf("") },
            LocalizationUtils.localize("base_density", "Base density"),
            remember { mutableStateOf(LocalizationUtils.readCachedFile(activity, "wmsize_base_density") ?: "") },
            activity,
            LocalizationUtils.localize("apply", "Apply"),
        ).Content()
    }

    /**
     * Reads the phone's own display size and density as `wm size` and `wm density` print them
     * ("Physical size: 1080x2400", "Physical density: 480") into [width], [height] and [density];
     * false, with the refs left as they were, when either is missing.
     */
    @JvmStatic
    fun readPhysicalDisplay(width: Ref.IntRef, height: Ref.IntRef, density: Ref.IntRef): Boolean {
        val size = LocalizationUtils.runCommand("wm size")
            .firstNotNullOfOrNull { Regex("""Physical size:\s*(\d+)x(\d+)""").find(it) } ?: return false
        val dpi = LocalizationUtils.runCommand("wm density")
            .firstNotNullOfOrNull { Regex("""Physical density:\s*(\d+)""").find(it) } ?: return false
        width.element = size.groupValues[1].toInt()
        height.element = size.groupValues[2].toInt()
        density.element = dpi.groupValues[1].toInt()
        return true
    }

    /**
     * AccountsKey (UpdateScreenContent): the licence key field; its button activates the typed key with
     * the licence server (ActivationTask through DeferredLaunchAction kind 1) and the answer shows below it.
     */
    @Composable
    fun Panel(activity: MainActivity) {
        Column {
            ScreenTitle(LocalizationUtils.localize("license_key", "License Key"))
            UpdateScreenContent(
                remember { mutableStateOf(TextFieldValue("")) },
                remember { mutableStateOf<String?>("") },
                remember { mutableStateOf(false) },
                LocalizationUtils.localize("error_occurred", "An error occurred:"),
                activity,
                LocalizationUtils.localize("not_activated", "Not activated"),
                LocalizationUtils.localize("activated", "Activated"),
                LocalizationUtils.localize("status", "Status: "),
                LocalizationUtils.localize("from_server", "Server: "),
                LocalizationUtils.localize("serial_missing", "The device serial could not be read."),
                LocalizationUtils.localize("key_required", "This is an order id: enter the licence key of that order."),
                LocalizationUtils.localize("key_saved", "The key is saved."),
                LocalizationUtils.localize("verify_and_save"),
            )
        }
    }

    /** Global Settings: the settings of the config's "global" entry, its surface refresh rate first as stored. */
    @Composable
    fun GlobalSettings(activity: MainActivity, config: DriverConfig) {
        val refreshRate = remember { mutableStateOf(config.findValueForKey("global", "screenrefresh")) }
        GlobalSettingsContent(config, activity, refreshRate)
    }
}
