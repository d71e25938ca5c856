package app.ui

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The text of the document at [uri], or null when it cannot be read. */
fun loadUriText(activity: ComponentActivity, uri: Uri): String? =
    try {
        activity.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (e: Exception) {
        LocalizationUtils.log("cannot read $uri: $e")
        null
    }

/**
 * Imports the presets in the file at [uri], one a line in the form the preset store keeps
 * ("name;fpslimit=60;fgcount=1;..."). A line counts as a preset when its fpslimit and fgcount are
 * numbers, as the per-app config reads them. Each is stored (replacing a preset of the same name)
 * and the store is saved; [state] then names them, or says that the file held none.
 */
suspend fun loadPresetFromUri(activity: ComponentActivity, uri: Uri, state: MutableState<String?>) {
    val text = withContext(Dispatchers.IO) { loadUriText(activity, uri) } ?: ""
    val presets = ArrayList<CpuPreset>()
    for (line in text.lines()) {
        val parts = line.trim().split(";")
        val preset = CpuPreset(parts[0])
        for (setting in parts.drop(1)) {
            val pair = setting.split("=", limit = 2)
            if (pair.size == 2) preset.put(pair[0], pair[1])
        }
        if (preset.presetName != "" && preset.settings["fpslimit"]?.toIntOrNull() != null &&
            preset.settings["fgcount"]?.toIntOrNull() != null) {
            presets.add(preset)
        }
    }
    if (presets.isEmpty()) {
        state.value = LocalizationUtils.localize("no_preset_in_file", "No preset found in this file.")
        return
    }
    val store = LicenseSettings.store
    // Loaded first, so that the imported presets join the stored ones rather than replace them.
    if (!LicenseSettings.enabled) {
        store.load(activity)
        LicenseSettings.enabled = true
    }
    presets.forEach { store.storePreset(it) }
    withContext(Dispatchers.IO) { store.save(activity) }
    state.value = LocalizationUtils.localize("presets_imported", "Imported: ") + presets.joinToString(", ") { it.presetName }
}

/**
 * Restores a backup that [BackupJob] wrote: each file of the zip at [uri] goes back into the
 * folder "cfg" of the app's files, replacing the file of that name, and the config and the presets
 * are read again. A file that is not such a zip (no file in it, or a name with a folder) restores
 * nothing. [state] then gives the result text.
 */
suspend fun restoreConfigFromUri(activity: ComponentActivity, uri: Uri, state: MutableState<String?>) {
    state.value = try {
        val files = LinkedHashMap<String, ByteArray>()
        withContext(Dispatchers.IO) {
            val input = activity.contentResolver.openInputStream(uri) ?: throw IOException(uri.toString())
            ZipInputStream(input).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    // A backup holds only the files directly under cfg.
                    if (entry.isDirectory || entry.name.contains('/') || entry.name.contains('\\') || entry.name.startsWith(".")) {
                        throw IOException(entry.name)
                    }
                    files[entry.name] = zip.readBytes()
                }
            }
            if (files.isEmpty()) throw IOException(LocalizationUtils.localize("not_a_backup", "not a backup"))
            val dir = File(activity.filesDir, "cfg")
            dir.mkdirs()
            for ((name, bytes) in files) File(dir, name).writeBytes(bytes)
        }
        LicenseSettings.enabled = false
        LocalizationUtils.loadConfig()
        LocalizationUtils.localize("restore_successful", "Restore successful")
    } catch (e: Exception) {
        LocalizationUtils.localize("restore_failed_colon", "Restore failed: ") + e.message
    }
}
