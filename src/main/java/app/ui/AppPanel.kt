package app.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lambdas.DispatchLambda
import app.savedstate.ConfigActions
import app.settings.ui.ButtonLambda
import com.lybxlpsv.framegen.framegen
import app.settings.ui.StoredTextField
import app.settings.ui.SwitchSetting
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/** GLAppConfig: the config of the app [packageName] (shown as [label]) held in [config]. */
@Composable
fun AppPanel(activity: MainActivity, packageName: String, label: String, config: DriverConfig) {
    Column(Modifier.fillMaxSize().padding(horizontal = 15.dp).verticalScroll(rememberScrollState())) {
        ScreenTitle(label.ifEmpty { packageName })
        AppOptions(activity, packageName, label, config)
    }
}

/**
 * The rows of the app config screen: which required parts are still unset, the renderer library,
 * the frame-gen method and preset, the driver variables, the workarounds, save and delete, and the
 * app's wiki page. The library list and the wiki page are loaded once per screen.
 */
@Composable
fun AppOptions(activity: MainActivity, packageName: String, label: String, config: DriverConfig) {
    // The user presets are offered in the preset menu, so they are read when the screen opens.
    remember(packageName) { LicenseSettings.store.load(activity) }
    val libs = remember { mutableStateOf(listOf<String>()) }
    val cachedLibs = remember { mutableStateOf(false) }
    val appInfo = remember(packageName) { mutableStateOf(applicationInfo(activity, packageName)) }
    val libsLoading = remember { mutableStateOf(true) }
    val wikiText = remember { mutableStateOf("") }
    val wikiLoaded = remember { mutableStateOf(false) }
    val dropdownEnabled = remember { mutableStateOf(false) }
    LaunchedEffect(packageName) {
        preloadLibraries(activity, cachedLibs, libs, appInfo, libsLoading, packageName, wikiText, wikiLoaded, dropdownEnabled)
    }
    val packageState = remember(packageName) { mutableStateOf<Any?>(packageName) }
    OptionRow(activity, LocalizationUtils.localize("package_name", "Package"), packageState, 0, 0)
    PresetStatusRow(activity, packageName, config)
    showLibraries(activity, packageName, libs.value, config)
    VulkanDriverRow(packageName, config)
    FrameGenToggle(activity, packageName, config)
    DriverSection(activity, packageName, config)
    for (workaround in config.workarounds) {
        WorkaroundToggle(context = activity, packageName = packageName, workaround = workaround.packageName, label = workaround.label)
    }
    // The app's own surface refresh rate, saved with the config when show_app_surfacereferesh is "1".
    if ((LocalizationUtils.readCachedFile(activity, "show_app_surfacereferesh") ?: "0") == "1") {
        val refreshRate = remember(packageName) {
            mutableStateOf(LocalizationUtils.readCachedFile(activity, "${packageName}_screenrefresh") ?: "")
        }
        showSelectedTextField(activity, packageName, LocalizationUtils.localize("surface_refresh_rate", "Surface refresh rate"), "screenrefresh", refreshRate)
    }
    SaveAndDeleteRow(activity, packageName, label, config)
    WikiSection(wikiText.value, wikiLoaded.value, cachedLibs.value)
}

/** [packageName]'s application info, or null when no such app is installed. */
private fun applicationInfo(activity: ComponentActivity, packageName: String): ApplicationInfo? =
    try {
        activity.packageManager.getApplicationInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

/**
 * A row of [label] ([title] unless given) and a button showing [value] ("Default" when empty) that
 * opens [menu]; the button is tagged [title].
 */
@Composable
private fun DropdownRow(
    title: String, value: MutableState<String>, expanded: MutableState<Boolean>,
    label: @Composable () -> Unit = { Text(title) }, menu: @Composable ColumnScope.() -> Unit
) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Row(Modifier.weight(1f)) {
            label()
            Text(" : ")
        }
        Box {
            OutlinedButton(onClick = { expanded.value = true }, modifier = Modifier.testTag(title)) {
                Text(value.value.ifEmpty { LocalizationUtils.localize("default_br", "Default") })
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }, content = menu)
        }
        @Suppress("UNCHECKED_CAST")
        (ExpandableLambda(Icons.Filled.ArrowDropDown, expanded, 5) as @Composable () -> Unit)()
    }
}

/** The renderer library of app [packageName] ("libname"), chosen from [libraries]. */
@Composable
fun showLibraries(context: ComponentActivity, packageName: String, libraries: List<*>, config: DriverConfig) {
    val selection = remember(packageName) { mutableStateOf(config.findValueForKey(packageName, "libname")) }
    val expanded = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    val menu = RendererMenu(libraries as List<String>, config, selection, packageName, expanded)
    DropdownRow(LocalizationUtils.localize("game_lib_star", "Game Lib*"), selection, expanded, AppConfigLabels.gameLib as @Composable () -> Unit) {
        with(menu) { renderMenu() }
    }
}

/**
 * The Vulkan driver of app [packageName] ("vkdriver" in its config entry), chosen from the config's
 * "vkdriver" choices (key = shown name, value = stored value); "System Driver" removes it. Like the
 * library, it is saved by Verify and Save. Without such choices there is no row.
 */
@Composable
fun VulkanDriverRow(packageName: String, config: DriverConfig) {
    val drivers = config.groups.firstOrNull { it.name == "vkdriver" } ?: return
    val systemDriver = LocalizationUtils.localize("system_driver", "System Driver")
    val value = remember(packageName) {
        val stored = config.findValueForKey(packageName, "vkdriver")
        mutableStateOf(if (stored == "") systemDriver else drivers.items.firstOrNull { it.value == stored }?.key ?: stored)
    }
    val expanded = remember { mutableStateOf(false) }
    val choose: (Any?) -> Unit = { choice ->
        val entry = config.entry(packageName)
        entry.removeValues("vkdriver")
        if (choice is KeyValue) entry.putValue("vkdriver", choice.value)
        value.value = (choice as KeyValue?)?.key ?: systemDriver
    }
    @Suppress("UNCHECKED_CAST")
    DropdownRow(
        LocalizationUtils.localize("vulkan_driver", "Vulkan Driver"), value, expanded, AppConfigLabels.vulkanDriver as @Composable () -> Unit,
        DropdownToggleSection(true, choose, expanded, 0, drivers.items, { (it as KeyValue).key }) as @Composable ColumnScope.() -> Unit
    )
}

/** The frame-gen method and preset of app [packageName]. */
@Composable
fun FrameGenToggle(activity: ComponentActivity, packageName: String, config: DriverConfig) {
    val methods = remember(packageName) {
        mutableStateOf(config.groups.firstOrNull { it.name == "method" }?.items ?: emptyList())
    }
    val method = remember(packageName) { mutableStateOf(methodLabel(activity, packageName, config, methods.value)) }
    val methodOpen = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    DropdownRow(
        LocalizationUtils.localize("fg_method_star", "FG Method*"), method, methodOpen,
        menu = DropdownMenuSections("method", activity, packageName, method, methodOpen, methods) as @Composable ColumnScope.() -> Unit
    )

    val presets = Ref.ObjectRef<List<ModuleInfo>>()
    presets.element = config.presets
    val preset = remember(packageName) { mutableStateOf(presetLabel(activity, packageName, config)) }
    val presetOpen = remember { mutableStateOf(false) }
    @Suppress("UNCHECKED_CAST")
    DropdownRow(
        LocalizationUtils.localize("preset_star", "Preset*"), preset, presetOpen, AppConfigLabels.preset as @Composable () -> Unit,
        DropdownMenuSections(presets, activity, "0", packageName, preset, presetOpen) as @Composable ColumnScope.() -> Unit
    )
}

/**
 * The driver variables of app [packageName] (each from its menu of choices), Android's game
 * downscaling, and, on an Adreno GPU or with show_unsuitable_vars, the GPU clock and usage limits.
 */
@Composable
fun DriverSection(activity: ComponentActivity, packageName: String, config: DriverConfig) {
    for (group in config.groups) {
        // The method and the Vulkan drivers have rows of their own.
        if (group.name == "method" || group.name == "vkdriver") continue
        val options = remember(packageName, group.name) { mutableStateOf(group.items) }
        val stored = LocalizationUtils.readCachedFile(activity, "${packageName}_${group.name}")
            ?: config.findValueForKey(packageName, group.name)
        val value = remember(packageName, group.name) {
            mutableStateOf(group.items.firstOrNull { it.value == stored }?.key ?: stored)
        }
        val expanded = remember { mutableStateOf(false) }
        // a640q and a640b are offered by the FG method (mode 1); the others are saved at once (mode 0).
        val mode = if (group.name == "a640q" || group.name == "a640b") 1 else 0
        val menu = VariantDropdownMenu(group.name, activity, packageName, config, value, expanded, options, mode)
        DropdownRow(group.name, value, expanded) { menu.DropdownContent(this) }
    }

    // Android's game downscaling, stored where Save reads it, while the Settings switch shows it.
    if (LocalizationUtils.readCachedFile(activity, "show_agamedownscale") == "1") {
        val downscaleKey = Ref.ObjectRef<String>()
        downscaleKey.element = "ags_$packageName"
        val downscales = remember { mutableStateOf(downscaleChoices) }
        val downscale = remember(packageName) {
            mutableStateOf(LocalizationUtils.readCachedFile(activity, downscaleKey.element) ?: "")
        }
        val downscaleOpen = remember { mutableStateOf(false) }
        @Suppress("UNCHECKED_CAST")
        DropdownRow(
            LocalizationUtils.localize("game_downscale", "Game Downscale"), downscale, downscaleOpen,
            menu = DropdownMenuSections(downscales, activity, downscaleKey, packageName, downscale, downscaleOpen) as @Composable ColumnScope.() -> Unit
        )
    }

    val showUnsuitable = (LocalizationUtils.readCachedFile(activity, "show_unsuitable_vars") ?: "0") == "1"
    if (framegen.getGPUMajor() != -1 || showUnsuitable) {
        val frequencies = remember { gpuFrequencies() }
        for ((title, key) in listOf("GPU Max Clk" to "kgsl_gpu_max", "GPU Min Clk" to "kgsl_gpu_min")) {
            val value = remember(packageName, key) { mutableStateOf(config.findValueForKey(packageName, key)) }
            val expanded = remember { mutableStateOf(false) }
            val menu = VariantDropdownMenu(frequencies, config, key, value, packageName, expanded, activity)
            DropdownRow(title, value, expanded) { menu.DropdownContent(this) }
        }
        for ((title, key) in listOf("GPU Up%" to "kgsl_usg_up", "GPU Down%" to "kgsl_usg_down")) {
            val value = remember(packageName, key) { mutableStateOf(config.findValueForKey(packageName, key)) }
            val expanded = remember { mutableStateOf(false) }
            val menu = RendererMenu(value, expanded, config, key, packageName)
            DropdownRow(title, value, expanded) { with(menu) { renderMenu() } }
        }
    }
}

/** Android's game downscale factors (`cmd game set --downscale`), each stored and shown as itself. */
private val downscaleChoices: List<KeyValue> =
    (listOf("disable") + (3..9).map { "0.$it" }).map { KeyValue(it, it) }

/** The GPU's clock steps, as the kgsl driver lists them; none when it can't be read. */
private fun gpuFrequencies(): ArrayList<Int> {
    val line = LocalizationUtils.lookupPrimary("cat /sys/class/kgsl/kgsl-3d0/gpu_available_frequencies") ?: ""
    return ArrayList(line.split(' ').mapNotNull { it.trim().toIntOrNull() })
}

/** The shown FG method of app [packageName]: stored, else from its config entry; "" when unset. */
private fun methodLabel(activity: ComponentActivity, packageName: String, config: DriverConfig, descriptions: List<KeyValue>): String {
    val stored = LocalizationUtils.readCachedFile(activity, "${packageName}_method") ?: config.findValueForKey(packageName, "method")
    val number = stored.toIntOrNull() ?: return stored
    val description = descriptions.firstOrNull { it.value == stored }
    return if (description == null) methodName(number) else "${methodName(number)} (${description.key})"
}

/** The shown preset (slot 0) of app [packageName]: a server preset's label or "(User) <name>". */
private fun presetLabel(activity: ComponentActivity, packageName: String, config: DriverConfig): String {
    val stored = LocalizationUtils.readCachedFile(activity, "${packageName}_preset_0") ?: return ""
    config.presets.firstOrNull { it.packageName == stored }?.let { return it.label }
    if (LicenseSettings.store.presets.containsKey(stored)) {
        return "${LocalizationUtils.localize("user_prefix", "(User)")} $stored"
    }
    return stored
}

/** Names what app [packageName] still lacks of library, FG method and preset 0 ([presetStatus]). */
@Composable
fun PresetStatusRow(activity: ComponentActivity, packageName: String, config: DriverConfig) {
    val library = remember { mutableStateOf(0.0f) }
    val method = remember { mutableStateOf(0.0f) }
    val preset = remember { mutableStateOf(0.0f) }
    LaunchedEffect(packageName) { presetStatus(config, packageName, activity, library, method, preset) }
    val missing = ArrayList<String>()
    if (library.value > 0f) missing.add(LocalizationUtils.localize("game_library_not_set", "Game library is not set!\n"))
    if (method.value > 0f) missing.add(LocalizationUtils.localize("fg_method_not_set", "FG method is not set!\n"))
    if (preset.value > 0f) missing.add(LocalizationUtils.localize("fg_mode_not_set", "FG mode is not set!\n"))
    for (text in missing) {
        Text(text.trim(), color = MaterialTheme.colorScheme.error)
    }
}

/** The switch of workaround [workaround] (shown as [label]) for app [packageName]. */
@Composable
fun WorkaroundToggle(context: ComponentActivity, packageName: String, workaround: String, label: String) {
    SwitchSetting(context, label, "${packageName}_workaround_$workaround")
}

/** The switch of setting [tag], stored as "1"/"0" under [tag]. */
@Composable
fun ToggleSetting(activity: ComponentActivity, tag: String) {
    SwitchSetting(activity, LocalizationUtils.localize(tag), tag)
}

/** The text field of setting [tag], stored as typed under [tag]. */
@Composable
fun renderKeyEntry(activity: ComponentActivity, tag: String) {
    StoredTextField(activity, LocalizationUtils.localize(tag), tag)
}

/** A row of [label] and the value [state] holds. */
@Composable
fun renderOptionRow(activity: ComponentActivity, label: String, state: MutableState<Any?>) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text("$label : ", Modifier.weight(1f))
        Text(state.value?.toString() ?: "")
    }
}

/** A text field for setting [text] of app [name], shown as [label]; what is typed is stored at once. */
@Composable
fun showSelectedTextField(host: ComponentActivity, name: String, label: String, text: String, state: MutableState<String>) {
    StoredTextField(host, label, "${name}_$text", state)
}

/**
 * "Save" ([ConfigActions] task 1: checks the app's setup and saves its config, or names what is
 * wrong in a dialog) and "Delete Config" (after a confirmation dialog).
 */
@Composable
private fun SaveAndDeleteRow(activity: MainActivity, packageName: String, label: String, config: DriverConfig) {
    val failed = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val showMessage = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
        Button(
            onClick = {
                failed.value = false
                message.value = ""
                // Every driver variable but the method, which the task saves first.
                val settings = config.groups.map { it.name }.filter { it != "method" }
                ConfigActions(config, activity, settings, packageName, failed, message, 1).invoke()
                if (failed.value) showMessage.value = true
            },
            modifier = Modifier.weight(1f).padding(end = 4.dp),
            content = ButtonLambda.SaveButton as @Composable RowScope.() -> Unit
        )
        OutlinedButton(
            onClick = { confirmDelete.value = true }, modifier = Modifier.weight(1f),
            content = ButtonLambda.DeleteConfigButton as @Composable RowScope.() -> Unit
        )
    }
    if (showMessage.value) {
        showMessageDialog(message.value.trim()) { showMessage.value = false }
    }
    if (confirmDelete.value) {
        showMessageDialog({ confirmDelete.value = false }, packageName, config, label, activity)
    }
}

/** An "Alert" dialog with [text] and an OK button, which runs [onClick]. */
@Composable
fun showMessageDialog(text: String, onClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClick,
        title = AppConfigLabels.alertTitle as @Composable () -> Unit,
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onClick, content = ButtonLambda.OkButton as @Composable RowScope.() -> Unit) }
    )
}

/** A dialog with [text] and an OK button, which runs [onClick]. */
@Composable
fun showActionDialog(text: String, onClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClick,
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onClick) { Text(LocalizationUtils.localize("ok", "OK")) } }
    )
}

/**
 * Asks whether the config of app [name] is to be deleted: "Delete" deletes it
 * ([DispatchLambda] kind 4: the entry and the app's stored choices go, the app is killed unless
 * disable_force_close_save says otherwise, and the screen is left), "Cancel" runs [onDismiss].
 */
@Composable
fun showMessageDialog(onDismiss: () -> Unit, name: String, config: DriverConfig, label: String, host: ComponentActivity) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = AppConfigLabels.deleteAlertTitle as @Composable () -> Unit,
        text = AppConfigLabels.deleteConfirmation as @Composable () -> Unit,
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                DispatchLambda(config, host, name, 4).invoke()
            }, content = ButtonLambda.DeleteTextButton as @Composable RowScope.() -> Unit)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ButtonLambda.CancelTextButton as @Composable RowScope.() -> Unit) }
    )
}

/** The app's wiki page: its text once fetched, or that there is none once the fetch has ended. */
@Composable
private fun WikiSection(text: String, loaded: Boolean, done: Boolean) {
    Text(LocalizationUtils.localize("wiki", "Wiki"), Modifier.fillMaxWidth().padding(top = 10.dp), fontSize = 18.sp, textAlign = TextAlign.Center)
    when {
        loaded -> Text(text.trimEnd())
        done -> Text(LocalizationUtils.localize("wiki_page_missing", "There is no wiki page for this app."))
        else -> Text(LocalizationUtils.localize("wiki_loading", "Loading the wiki page…"))
    }
}
