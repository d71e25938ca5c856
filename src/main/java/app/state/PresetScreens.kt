package app.state

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.ui.EntryListContent
import app.ui.BackupAction
import app.ui.BackupJob
import app.ui.ExitActivityRunnable
import app.ui.FrameRateContent
import app.ui.LicenseSettings
import app.ui.LocalizationUtils
import app.ui.Screen
import app.ui.ScreenTitle
import app.ui.UriPickHandler
import com.lybxlpsv.framegen.MainActivity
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
 * PresetCreator: the form [FrameRateContent], whose Save stores the preset and goes back to the
 * list, as Back does. The preset's name, which the save needs, is held here; a preset opened from
 * the list ([LicenseSettings.selected]) gives its name, so that a save replaces it.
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
    val mode = remember { mutableStateOf(0) }
    val name = remember { mutableStateOf(LicenseSettings.selected ?: "") }
    val adaptive = l("fg_adaptive", "Adaptive")
    FrameRateContent(
        mode, activity, name, l("custom_preset", "Custom Preset"), l("preset_name", "Name"), l("fps_limit", "FPS limit"),
        l("fg_count", "Generated frames (0-5)"), l("fg_cap", "FPS cap (0-120, empty: none)"), l("fg_min", "FPS minimum (0-100, empty: none)"),
        l("fg_fixed_count", "Fixed count"), "$adaptive (-1)", "$adaptive (-3)", l("save", "Save")
    )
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
