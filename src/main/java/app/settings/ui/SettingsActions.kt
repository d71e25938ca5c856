package app.settings.ui

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import app.lambdas.DispatchLambda
import app.ui.DriverConfig
import app.ui.ExitActivityRunnable
import app.ui.KeyValuesExtras
import app.ui.LicenseSettings
import app.ui.LocalizationUtils
import app.ui.Screen
import com.lybxlpsv.framegen.MainActivity
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

/** The GPU clock and usage fields, stored under "${appKey}_name" like the frame-gen switches. */
private val GPU_FIELD_NAMES = listOf("kgsl_gpu_max", "kgsl_gpu_min", "kgsl_usg_up", "kgsl_usg_down")

/**
 * Copies the values stored under "global" into the config's "global" entry, then writes [refreshRate]
 * as "screenrefresh" and saves the config (DispatchLambda kind 8, the global apply).
 */
fun applyGlobalSettings(settings: DriverConfig, refreshRate: MutableState<String>, activity: ComponentActivity) {
    copyStoredValues(activity, settings, "global")
    DispatchLambda(settings, refreshRate, activity, 8).invoke()
    LocalizationUtils.log("global settings applied, refresh rate '${refreshRate.value}'")
}

/**
 * Copies the values stored under [appKey] (a package name) into its config entry and saves the
 * config. Unless "disable_force_close_save" is set, the app is then stopped so that it starts
 * again with the new values.
 */
fun applyAppSettings(settings: DriverConfig, activity: ComponentActivity, appKey: String) {
    copyStoredValues(activity, settings, appKey)
    saveConfig(activity, settings)
    LocalizationUtils.log("settings of $appKey applied")
    if ((LocalizationUtils.readCachedFile(activity, "disable_force_close_save") ?: "0") == "0") {
        thread {
            LocalizationUtils.runCommand("am kill $appKey")
            LocalizationUtils.runCommand("am force-stop $appKey")
        }
    }
}

/**
 * The config entry named [appKey] (added when missing), with each frame-gen option of [settings]
 * and each GPU field set to the value stored under "${appKey}_name". A name with no stored value,
 * or an empty one, is removed.
 */
private fun copyStoredValues(context: Context, settings: DriverConfig, appKey: String): KeyValuesExtras {
    val entry = settings.entry(appKey)
    for (name in settings.extras.map { it.packageName } + GPU_FIELD_NAMES) {
        val value = LocalizationUtils.readCachedFile(context, "${appKey}_$name")
        if (value.isNullOrEmpty()) {
            entry.removeValues(name)
        } else {
            entry.putValue(name, value)
        }
    }
    return entry
}

/** Saves [config] and says so in a toast. */
private fun saveConfig(context: Context, config: DriverConfig) {
    config.persist(context)
    Toast.makeText(context, LocalizationUtils.localize("config_has_been_saved", "Config has been saved!"), Toast.LENGTH_SHORT).show()
}

/**
 * Runs when the status text is tapped: if root was refused ([ref] is false), the activity is closed
 * and started again so that root is asked for once more. Otherwise nothing happens.
 */
fun onStatusClick(ref: Ref.BooleanRef, activity: MainActivity) {
    if (!ref.element) {
        ExitActivityRunnable(activity, 1).run()
    }
}

/** Opens the preset editor for a new preset. */
fun onAddEntry(activity: ComponentActivity) {
    LicenseSettings.selected = null
    openEntryEditor(activity)
}

/** Opens the preset editor for the tapped [entry]. */
fun onEntryClick(entry: Map.Entry<String, *>, activity: ComponentActivity) {
    LicenseSettings.selected = entry.key
    openEntryEditor(activity)
}

/** Makes the preset editor the start screen and starts the activity again to show it. */
private fun openEntryEditor(activity: ComponentActivity) {
    LocalizationUtils.setStartScreen(Screen.PresetCreator)
    ExitActivityRunnable(activity as MainActivity, 1).run()
}
