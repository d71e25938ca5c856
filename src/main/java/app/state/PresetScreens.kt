package app.state

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.ui.EntryListContent
import app.ui.ApplySettingChange
import app.ui.BackupAction
import app.ui.BackupJob
import app.ui.ExitActivityRunnable
import app.ui.LicenseSettings
import app.ui.LocalizationUtils
import app.ui.ResultUpdater
import app.ui.Screen
import app.ui.ScreenTitle
import app.ui.UriPickHandler
import app.ui.ValueFieldHandler
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private val l = LocalizationUtils::localize

/** PresetList: the user presets with a button that makes a new one, and a button that imports presets from a file. */
@Composable
fun PresetListScreen(activity: MainActivity) {
    val scope = rememberCoroutineScope()
    val status = remember { mutableStateOf<String?>(null) }
    val import = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), UriPickHandler(scope, activity, status, 0))
    Column {
        // Drawn anew after an import, so that the list shows the imported presets.
        key(status.value) {
            EntryListContent(activity, l("custom_preset", "Custom Preset"), l("add_preset", "Add Preset"))
        }
        Button(BackupAction(import, 1), Modifier.fillMaxWidth().padding(horizontal = 31.dp, vertical = 2.dp)) {
            Text(l("import_preset", "Import Preset"))
        }
        status.value?.let { Text(it, Modifier.padding(horizontal = 15.dp)) }
    }
}

/**
 * PresetCreator: a preset's name, its fps limit and either a fixed frame-generation count (mode 0)
 * or an adaptive mode (-1, -3) with an optional cap and minimum, the frame rate the preset aims at,
 * and Save, which stores it and goes back to the list. Back goes to the list too. A preset opened
 * from the list ([LicenseSettings.selected]) fills the fields.
 */
@Composable
fun PresetCreatorScreen(activity: MainActivity) {
    BackHandler {
        LocalizationUtils.setStartScreen(Screen.PresetList)
        ExitActivityRunnable(activity, 1).run()
    }
    // Loaded here too, so that a save cannot drop the stored presets when the list was not shown first.
    if (!LicenseSettings.enabled) {
        LicenseSettings.store.load(activity)
        LicenseSettings.enabled = true
    }
    val opened = remember { LicenseSettings.selected?.let { LicenseSettings.store.presets[it] } }
    val settings = opened?.settings.orEmpty()
    val storedCount = settings["fgcount"]
    val adaptive = storedCount == "-1" || storedCount == "-3"
    val name = remember { mutableStateOf(opened?.presetName ?: "") }
    val fpsText = remember { mutableStateOf(settings["fpslimit"] ?: "60") }
    val fps = remember { mutableStateOf(fpsText.value.toIntOrNull() ?: 60) }
    val mode = remember { mutableStateOf(if (adaptive) storedCount!!.toInt() else 0) }
    val countText = remember { mutableStateOf(if (adaptive) "1" else storedCount ?: "1") }
    val count = remember { mutableStateOf(countText.value.toIntOrNull() ?: 1) }
    val capText = remember { mutableStateOf(settings["fgcap"] ?: "") }
    val cap = remember { mutableStateOf(capText.value.toIntOrNull() ?: -1) }
    val minText = remember { mutableStateOf(settings["fgmin"] ?: "") }
    val min = remember { mutableStateOf(minText.value.toIntOrNull() ?: -1) }
    val result = remember { mutableStateOf(StateFactory.computeResult(fps.value, count.value, mode.value, min.value, cap.value)) }

    Column(Modifier.padding(horizontal = 15.dp).verticalScroll(rememberScrollState())) {
        ScreenTitle(l("custom_preset", "Custom Preset"))
        Field(l("preset_name", "Name"), name.value) { name.value = it }
        Field(l("fps_limit", "FPS limit"), fpsText.value, ValueFieldHandler(fpsText, fps, count, result, min, mode, cap, 0))
        ModeRow(l("fg_fixed_count", "Fixed count"), mode.value == 0, ResultUpdater(mode, result, fps, count, min, cap, 0))
        ModeRow(l("fg_adaptive", "Adaptive") + " (-1)", mode.value == -1, ResultUpdater(mode, result, fps, count, min, cap, 1))
        ModeRow(l("fg_adaptive", "Adaptive") + " (-3)", mode.value == -3, ResultUpdater(mode, result, fps, count, min, cap, 2))
        if (mode.value == 0) {
            Field(l("fg_count", "Generated frames (0-5)"), countText.value, ValueFieldHandler(countText, count, fps, result, min, mode, cap, 1))
        } else {
            Field(l("fg_cap", "FPS cap (0-120, empty: none)"), capText.value, ValueFieldHandler(capText, cap, result, fps, count, mode, min, 2))
            Field(l("fg_min", "FPS minimum (0-100, empty: none)"), minText.value, ValueFieldHandler(minText, min, result, fps, count, mode, cap, 3))
        }
        Text(l("target_fps", "Target FPS") + ": " + (if (result.value < 0) "-" else result.value.toString()), Modifier.padding(vertical = 10.dp))
        // A name with ";" would break the stored line; the fields saved as typed must hold numbers.
        val ready = name.value.isNotBlank() && !name.value.contains(';') && fpsText.value != "" && (mode.value != 0 || countText.value != "")
        Button(
            ApplySettingChange(mode, ref(name), ref(fpsText), ref(cap), ref(min), activity, ref(countText)),
            Modifier.fillMaxWidth(),
            enabled = ready
        ) {
            Text(l("save", "Save"))
        }
    }
}

private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

/** A row with [label] and a one-line text field showing [value]. */
@Composable
private fun Field(label: String, value: String, onValueChange: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("$label : ")
        TextField(value, onValueChange, singleLine = true)
    }
}

/** A choice of the preset's frame-generation mode: [label] with a radio button; the whole row picks it. */
@Composable
private fun ModeRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.selectable(selected, onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected, null)
        Text(label)
    }
}

/**
 * BackupRestore: Backup saves the app's config folder (filesDir/cfg) as a zip into a document the
 * user names; Restore puts the files of such a zip back. Each reports its result.
 */
@Composable
fun BackupRestoreScreen(activity: MainActivity) {
    val scope = rememberCoroutineScope()
    val status = remember { mutableStateOf<String?>(null) }
    val backup = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        if (uri != null) scope.launch { runBackup(activity, uri, status) }
    }
    val restore = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), UriPickHandler(scope, activity, status, 2))
    Column(Modifier.padding(horizontal = 15.dp)) {
        ScreenTitle(l("backup", "Backup") + "/" + l("restore", "Restore"))
        Button(BackupAction(backup, 0), Modifier.fillMaxWidth()) { Text(l("backup", "Backup")) }
        Button(BackupAction(restore, 1), Modifier.fillMaxWidth()) { Text(l("restore", "Restore")) }
        status.value?.let { Text(it) }
    }
}

/** Runs [BackupJob] on IO and reports its result in [status] and a toast (the job starts the activity again). */
private suspend fun runBackup(activity: MainActivity, uri: Uri, status: MutableState<String?>) {
    val result = withContext(Dispatchers.IO, BackupJob(activity, uri, null) as suspend CoroutineScope.() -> Any?) as String
    status.value = result
    Toast.makeText(activity.applicationContext, result, Toast.LENGTH_LONG).show()
}
