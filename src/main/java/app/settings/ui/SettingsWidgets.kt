package app.settings.ui

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.AppConfig
import app.ui.ApplySettingChange
import app.ui.CpuScalingLabels
import app.ui.DriverConfig
import app.lambdas.DispatchLambda
import app.ui.LocalizationUtils
import app.ui.FrequencyDomain
import app.ui.SettingFieldUpdater
import app.ui.SettingFlip
import app.ui.SettingToggle
import app.ui.CpuPolicies
import app.ui.readStringState
import app.ui.workerLaunchCoroutine

/**
 * The app's Material theme: the light or [dark] colour scheme, or with [dynamic] the phone's
 * wallpaper colours where Android offers them (12 and later).
 */
@Composable
fun AppTheme(dark: Boolean, dynamic: Boolean, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val colors = when {
        dynamic && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colors, content = content)
}

/** [text] that runs [onClick] when tapped. */
@Composable
fun StatusText(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Text(text, modifier.clickable(onClick = onClick))
}

/** The label of the button that applies one app's settings. */
@Composable
fun AppApplyButtonLabel() {
    Text(LocalizationUtils.localize("apply", "Apply"))
}

/** The label of the button that applies the global settings. */
@Composable
fun GlobalApplyButtonLabel() {
    Text(LocalizationUtils.localize("apply", "Apply"))
}

/**
 * A row with [label] and a switch, stored in the text store under [key] as "1" (on) or "0" (off).
 * Nothing stored counts as off.
 */
@Composable
fun SwitchSetting(activity: ComponentActivity, label: String, key: String) {
    val checked = remember(key) { mutableStateOf(activity.readStringState(key) == "1") }
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(
            checked = checked.value,
            // Flips the switch and stores "1" or "0" under key.
            onCheckedChange = { DispatchLambda(checked, activity, key, 12).invoke() }
        )
    }
}

/** A frame-gen option switch: [label], stored under "${appKey}_${name}". [settings] is not read. */
@Composable
fun FrameGenToggle(activity: ComponentActivity, settings: DriverConfig, appKey: String, name: String, label: String) {
    SwitchSetting(activity, label, "${appKey}_$name")
}

/**
 * A further option switch: [label], for [name] in the config entry [appKey]. Tapping the row or the
 * switch stores "1" or "0" there and saves the config at once.
 */
@Composable
fun ToggleSetting(activity: ComponentActivity, settings: DriverConfig, appKey: String, label: String, name: String) {
    ConfigSwitch(0, activity, settings, appKey, label, name)
}

/** Same as [ToggleSetting]; used for the "detrr" option. */
@Composable
fun ExtraToggleSetting(activity: ComponentActivity, settings: DriverConfig, appKey: String, label: String, name: String) {
    ConfigSwitch(1, activity, settings, appKey, label, name)
}

/**
 * The row of [ToggleSetting] ([kind] 0) and [ExtraToggleSetting] (1): on when the stored value is "1". The entry
 * [appKey] is added when missing, so that the switch has an entry to write into.
 */
@Composable
private fun ConfigSwitch(kind: Int, activity: ComponentActivity, settings: DriverConfig, appKey: String, label: String, name: String) {
    val flag = remember(appKey, name) { mutableStateOf(settings.entry(appKey).values.any { it.key == name && it.value == "1" }) }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = SettingFlip(kind, flag, settings, name, activity, appKey)).padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, Modifier.weight(1f))
        Switch(checked = flag.value, onCheckedChange = SettingToggle(kind, flag, settings, name, activity, appKey))
    }
}

/**
 * A row with [label] and a text field showing [text] (by default the value stored under [key]), stored
 * under [key] as typed. An empty field removes the stored value, so it counts as not set.
 */
@Composable
fun StoredTextField(
    activity: ComponentActivity,
    label: String,
    key: String,
    text: MutableState<String> = remember(key) { mutableStateOf(activity.readStringState(key) ?: "") },
) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("$label : ")
        TextField(
            value = text.value,
            onValueChange = { newValue ->
                text.value = newValue
                if (newValue == "") {
                    LocalizationUtils.deleteCachedFile(activity, key)
                } else {
                    LocalizationUtils.writeCachedFile(activity, key, newValue)
                }
            },
            singleLine = true
        )
    }
}

/** A GPU clock field: [label], stored under "${appKey}_${name}". [settings] is not read. */
@Composable
fun GpuClockField(activity: ComponentActivity, settings: DriverConfig, appKey: String, label: String, name: String) {
    StoredTextField(activity, label, "${appKey}_$name")
}

/** A GPU usage threshold field: [label], stored under "${appKey}_${name}". [settings] is not read. */
@Composable
fun GpuUsageField(activity: ComponentActivity, settings: DriverConfig, appKey: String, label: String, name: String) {
    StoredTextField(activity, label, "${appKey}_$name")
}

/**
 * The CPU manager of [appKey] (an app's package name, or "global"): once [workerLaunchCoroutine] has
 * read the cpufreq policies and the key's glfg.d line, the enabled switch, the scheduler mode, the
 * top-app affinity and, for each frequency domain (policyN), its frequencies to choose from, or
 * default_br for none. Each change goes to [SettingFieldUpdater] or [ApplySettingChange] mode 1, which
 * write the key's line to glfg.d. [refreshRate] is not read.
 */
@Composable
fun CpuManagerSection(activity: ComponentActivity, appKey: String, refreshRate: MutableState<String>) {
    val lines = remember(appKey) { mutableStateOf<Map<String, String>?>(null) }
    val selected = remember(appKey) { mutableStateOf<AppConfig?>(null) }
    val global = remember(appKey) { mutableStateOf<Boolean?>(null) }
    val ready = remember(appKey) { mutableStateOf<Boolean?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(appKey) { workerLaunchCoroutine(activity, appKey, lines, selected, global, ready) }
    Column(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
        Text("cpu_manager".app("CPU manager"))
        if (ready.value == true) {
            // Filled by the loader: the settings are never null once it is ready.
            @Suppress("UNCHECKED_CAST")
            val config = selected as MutableState<AppConfig>
            @Suppress("UNCHECKED_CAST")
            val byKey = lines as MutableState<Any?>
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("enabled".app("Enabled"), Modifier.weight(1f))
                Switch(checked = config.value.enabled, onCheckedChange = SettingFieldUpdater(config, appKey, scope, byKey, activity, 2))
            }
            val schedulerMode = SettingFieldUpdater(config, appKey, scope, byKey, activity, 0)
            // A field that is empty, or not a number, leaves the scheduler mode unset.
            TextField(
                value = config.value.schedulerMode?.toString() ?: "",
                onValueChange = { schedulerMode(it.toIntOrNull()) },
                label = { Text("scheduler_mode".app("Scheduler mode")) },
                singleLine = true
            )
            TextField(
                value = config.value.topAppAffinity,
                onValueChange = SettingFieldUpdater(config, appKey, scope, byKey, activity, 1),
                label = CpuScalingLabels.topAppAffinity as @Composable () -> Unit,
                singleLine = true
            )
            for (policy in CpuPolicies.items) {
                val domain = FrequencyDomain("policy${policy.number}")
                val chosen = config.value.domainFreqs[domain.key] ?: 0
                Text("${domain.key}: CPU ${policy.cpus.joinToString(",")}")
                Row(Modifier.horizontalScroll(rememberScrollState())) {
                    // 0 stands for no frequency of its own: mode 1 then drops the domain from the line.
                    for (frequency in listOf(0) + policy.frequencies) {
                        FilterChip(
                            selected = chosen == frequency,
                            onClick = ApplySettingChange(domain, mutableStateOf(frequency), config, appKey, scope, byKey, activity),
                            label = if (frequency == 0) CpuScalingLabels.defaultFrequency as @Composable () -> Unit else { { Text("$frequency MHz") } }
                        )
                    }
                }
            }
        }
    }
}

/** One entry of the entry list: its [name], full width, running [onClick] when tapped. */
@Composable
fun EntryRow(name: String, onClick: () -> Unit) {
    Text(name, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp))
}
