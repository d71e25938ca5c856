package app.settings.ui

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import app.ui.DriverConfig
import app.ui.ExitActivityRunnable
import app.ui.KeyValue
import app.ui.KeyValuesExtras
import app.ui.LocalizationUtils
import app.ui.Screen
import com.lybxlpsv.framegen.MainActivity
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

/** Store key of the surface refresh rate typed on the global settings page. */
const val GLOBAL_REFRESH_RATE_KEY = "global_surface_refresh_rate"

/**
 * Stores [refreshRate] and copies the values stored under "global" into the config's "global"
 * entry (the refresh rate as "screenrefresh"), then saves the config.
 */
fun applyGlobalSettings(settings: GlobalSettings, refreshRate: MutableState<String>, activity: ComponentActivity) {
    val rate = refreshRate.value.trim()
    // An empty field removes the stored rate instead of saving an empty string.
    if (rate == "") {
        LocalizationUtils.deleteCachedFile(activity, GLOBAL_REFRESH_RATE_KEY)
    } else {
        LocalizationUtils.writeCachedFile(activity, GLOBAL_REFRESH_RATE_KEY, rate)
    }
    val entry = copyStoredValues(activity, settings, "global")
    // The config reads screenrefresh as a number, so only a number is written.
    if (rate.toFloatOrNull() != null) {
        entry.putValue("screenrefresh", rate)
    } else {
        entry.removeValues("screenrefresh")
    }
    saveConfig(activity)
    LocalizationUtils.log("global settings applied, refresh rate '$rate'")
}

/**
 * Copies the values stored under [appKey] (a package name) into its config entry and saves the
 * config. Unless "disable_force_close_save" is set, the app is then stopped so that it starts
 * again with the new values.
 */
fun applyAppSettings(settings: GlobalSettings, activity: ComponentActivity, appKey: String) {
    copyStoredValues(activity, settings, appKey)
    saveConfig(activity)
    LocalizationUtils.log("settings of $appKey applied")
    if ((LocalizationUtils.readCachedFile(activity, "disable_force_close_save") ?: "0") == "0") {
        thread {
            LocalizationUtils.runCommand("am kill $appKey")
            LocalizationUtils.runCommand("am force-stop $appKey")
        }
    }
}

/**
 * The config entry named [appKey] (added when missing), with every name of [settings] set to the
 * value stored under "${appKey}_name". A name with no stored value, or an empty one, is removed.
 */
private fun copyStoredValues(context: Context, settings: GlobalSettings, appKey: String): KeyValuesExtras {
    val config = LocalizationUtils.loadConfig()
    val entry = config.entries.firstOrNull { it.key == appKey }
        ?: KeyValuesExtras().also {
            it.key = appKey
            config.entries.add(it)
        }
    for (name in settings.storedNames()) {
        val value = LocalizationUtils.readCachedFile(context, "${appKey}_$name")
        if (value.isNullOrEmpty()) {
            entry.removeValues(name)
        } else {
            entry.putValue(name, value)
        }
    }
    entry.write = true
    return entry
}

/**
 * Writes the loaded config back to the text store in the form [DriverConfig.load] reads (one entry
 * a line: its key, then key=value pairs, separated by tabs) and says so in a toast.
 */
private fun saveConfig(context: Context) {
    val text = StringBuilder()
    for (entry in LocalizationUtils.loadConfig().entries) {
        text.append(clean(entry.key))
        for (value in entry.values) {
            val pair = value as KeyValue
            text.append('\t').append(clean(pair.key)).append('=').append(clean(pair.value))
        }
        text.append('\n')
    }
    LocalizationUtils.writeCachedFile(context, DriverConfig.STORE_KEY, text.toString())
    Toast.makeText(context, LocalizationUtils.localize("config_has_been_saved", "Config has been saved!"), Toast.LENGTH_SHORT).show()
}

/** [text] with tabs and line breaks turned into spaces, so it cannot split a config line. */
private fun clean(text: String): String = text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')

/**
 * Runs when the status text is tapped: if root was refused ([ref] is false), the activity is closed
 * and started again so that root is asked for once more. Otherwise nothing happens.
 */
fun onStatusClick(ref: Ref.BooleanRef, activity: MainActivity) {
    if (!ref.element) {
        ExitActivityRunnable(activity, 1).run()
    }
}

/** Opens the entry editor for a new entry. */
fun onAddEntry(activity: ComponentActivity) {
    EntryStore.selected = null
    openEntryEditor(activity)
}

/** Opens the entry editor for the tapped [entry]. */
fun onEntryClick(entry: Map.Entry<String, *>, activity: ComponentActivity) {
    EntryStore.selected = entry.key
    openEntryEditor(activity)
}

/** Makes the entry editor the start screen and starts the activity again to show it. */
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
