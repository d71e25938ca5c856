package app.settings.ui

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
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
 * Copies the values stored under "global" into the config's "global" entry, with [refreshRate] as
 * "screenrefresh", then saves the config.
 */
fun applyGlobalSettings(settings: DriverConfig, refreshRate: MutableState<String>, activity: ComponentActivity) {
    val rate = refreshRate.value.trim()
    val entry = copyStoredValues(activity, settings, "global")
    // The config reads screenrefresh as a number, so only a number is written.
    if (rate.toFloatOrNull() != null) {
        entry.putValue("screenrefresh", rate)
    } else {
        entry.removeValues("screenrefresh")
    }
    saveConfig(activity, settings)
    LocalizationUtils.log("global settings applied, refresh rate '$rate'")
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

/**
 * Applies the screen scaling [scale] (for example "0.750"; "1.000" is the phone's own size) with
 * `wm size` and `wm density` through the root shell. [baseDensity] replaces the phone's density as
 * the one that is scaled; empty means the phone's own. Both are stored first. Runs the commands on
 * a new thread and gives the result text, or an error text, to [onResult] on the main thread.
 */
fun applyScreenScaling(activity: ComponentActivity, scale: String, baseDensity: String, onResult: (String) -> Unit) {
    LocalizationUtils.writeCachedFile(activity, "wmsize_selected", scale)
    if (baseDensity == "") {
        LocalizationUtils.deleteCachedFile(activity, "wmsize_base_density")
    } else {
        LocalizationUtils.writeCachedFile(activity, "wmsize_base_density", baseDensity)
    }
    thread {
        // "Physical size: 1080x2400" and "Physical density: 480".
        val size = LocalizationUtils.runCommand("wm size")
            .firstNotNullOfOrNull { Regex("""Physical size:\s*(\d+)x(\d+)""").find(it) }
        val physicalDensity = LocalizationUtils.runCommand("wm density")
            .firstNotNullOfOrNull { Regex("""Physical density:\s*(\d+)""").find(it) }
            ?.groupValues?.get(1)?.toInt()
        val factor = scale.toDoubleOrNull()
        val result = if (size == null || physicalDensity == null || factor == null || factor <= 0.0) {
            LocalizationUtils.log("screen scaling not applied: size=$size density=$physicalDensity scale=$scale")
            LocalizationUtils.localize("screen_scaling_failed", "Screen scaling could not be applied.")
        } else {
            val width = size.groupValues[1].toInt()
            val height = size.groupValues[2].toInt()
            if (scale == "1.000") {
                LocalizationUtils.runCommand("wm size ${width}x$height")
                LocalizationUtils.runCommand("wm density $physicalDensity")
                "${width}x$height ($physicalDensity)"
            } else {
                // Example: 0.75 with 1080x2400 at density 480 gives 810x1800 (360); toInt truncates.
                val density = baseDensity.toIntOrNull() ?: physicalDensity
                val scaledWidth = (width * factor).toInt()
                val scaledHeight = (height * factor).toInt()
                val dpi = (density * factor).toInt()
                LocalizationUtils.runCommand("wm size ${scaledWidth}x$scaledHeight")
                LocalizationUtils.runCommand("wm density $dpi")
                "${scaledWidth}x$scaledHeight ($dpi)"
            }
        }
        activity.runOnUiThread { onResult(result) }
    }
}
