/*
 * Builds the Compose screens for a settings UI: a check-for-updates panel, a global-settings
 * panel, a progress/status panel, the themed main content, an entry list and a full-screen
 * container. Options come from a DriverConfig's extras and moreExtras lists, and the values that
 * decide what appears are read through activity.readStringState. An absent value is treated as
 * "0". Callers own the MutableState objects passed in (checking, status, refreshRate), so changing
 * their values recomposes these views. Buttons and clicks hand off to applyAppSettings,
 * applyGlobalSettings, onStatusClick, onAddEntry and onEntryClick, which do the actual work.
 */
package app.settings.ui

import strings.EncodedStrings
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.DriverConfig
import app.ui.LicenseSettings
import app.ui.readStringState
import com.lybxlpsv.framegen.MainActivity
import com.lybxlpsv.framegen.framegen

@Composable
fun ApplyButton(settings: DriverConfig, activity: ComponentActivity, appKey: String) {
    // The click only calls applyAppSettings with the given appKey; nothing is read or saved here,
    // so the settings in effect are whatever that function uses when it runs.
    OutlinedButton(onClick = { applyAppSettings(settings, activity, appKey) }, modifier = Modifier.height(64.dp)) {
        AppApplyButtonLabel()
    }
}

@Composable
fun UpdateSettingsContent(
    checking: MutableState<Boolean>,
    status: MutableState<String>,
    activity: ComponentActivity
) {
    // The column scrolls vertically, so long lists of switches remain reachable on small screens.
    Column(Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(rememberScrollState())) {
        // 检查更新
        Row(Modifier.padding(horizontal = 0.dp, vertical = 10.dp)) {
            Text(
                "check_for_updates".app(),
                Modifier.fillMaxWidth(),
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
        Row {
            Spacer(Modifier.height(2.dp))
        }
        Row {
            // The spinner appears only while checking is true, while the status text is always
            // drawn next to it, so an empty status leaves the row blank when idle.
            if (checking.value) {
                CircularProgressIndicator(Modifier.size(24.dp))
            }
            Text(status.value)
        }
        Row {
            Spacer(Modifier.height(2.dp))
        }
        Row {
            // The visible label comes from a localized key, and the third argument is a separate
            // key string passed to SwitchSetting; the two strings differ, so renaming one does not
            // rename the other.
            SwitchSetting(activity, "disable_update_reminder".app(), "disable_updates_reminder")
        }
        Row {
            SwitchSetting(activity, "always_remind_exp_updates".app(), "remind_exp_update_on_stable")
        }
    }
}

@Composable
fun GlobalSettingsContent(
    settings: DriverConfig,
    activity: ComponentActivity,
    refreshRate: MutableState<String>
) {
    Column(Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(rememberScrollState())) {
        Row(Modifier.padding(horizontal = 0.dp, vertical = 10.dp)) {
            Text(
                "global_settings".app("Global Settings"),
                Modifier.fillMaxWidth(),
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
        // This empty row has 10dp of padding above and below, so it acts only as a 20dp vertical
        // gap under the title.
        Row(Modifier.padding(horizontal = 0.dp, vertical = 10.dp)) {
        }
        // find returns the first extra with a matching packageName, or null; when the driver
        // config lacks that entry, its toggle is simply not drawn.
        val globalFg = settings.extras.find { it.packageName == "framepace" }
        if (globalFg != null) {
            FrameGenToggle(activity, settings, "global", globalFg.packageName, globalFg.label)
        }
        val globalRq = settings.extras.find { it.packageName == "a640q" }
        if (globalRq != null) {
            val hasGlobalValue = activity.readStringState("global_${globalRq.packageName}") != null
            // With no stored value the default is "0", so on a fresh install the a640q toggle
            // below is shown and the a640qs toggle is hidden.
            val granularQuality = activity.readStringState("show_granular_quality") ?: "0"
            // Shown when granular quality is off, or when a global value is already stored
            val shouldShow = (granularQuality == "0") || hasGlobalValue
            // Example: with granular quality at "0" and a value stored only for a640qs, both
            // toggles appear; with "1" and nothing stored, only a640qs appears.
            if (shouldShow) {
                FrameGenToggle(activity, settings, "global", globalRq.packageName, globalRq.label)
            }
        }
        val globalRsq = settings.extras.find { it.packageName == "a640qs" }
        if (globalRsq != null) {
            val hasGlobalValue = activity.readStringState("global_${globalRsq.packageName}") != null
            val granularQuality = activity.readStringState("show_granular_quality") ?: "0"
            // Shown when granular quality is on, or when a global value is already stored
            val shouldShow = (granularQuality == "1") || hasGlobalValue
            if (shouldShow) {
                FrameGenToggle(activity, settings, "global", globalRsq.packageName, globalRsq.label)
            }
        }
        val globalRe = settings.extras.find { it.packageName == "sfquality" }
        if (globalRe != null) {
            FrameGenToggle(activity, settings, "global", globalRe.packageName, globalRe.label)
        }
        val globalB = settings.extras.find { it.packageName == "a640b" }
        if (globalB != null) {
            FrameGenToggle(activity, settings, "global", globalB.packageName, globalB.label)
        }
        val globalC = settings.extras.find { it.packageName == "a640c" }
        if (globalC != null) {
            FrameGenToggle(activity, settings, "global", globalC.packageName, globalC.label)
        }
        // 刷新率行
        Row {
            val label = "${"surface_refresh_rate".app()} : "
            Text(label, Modifier.align(Alignment.CenterVertically))
            // Each keystroke is stored as typed in refreshRate. That same state object is passed
            // to CpuManagerSection and applyGlobalSettings.
            TextField(
                value = refreshRate.value,
                onValueChange = { newValue ->
                    refreshRate.value = newValue
                }
            )
        }
        // isAdreno is true whenever getGPUMajor returns anything other than -1.
        val isAdreno = (framegen.getGPUMajor() != -1)
        val showUnsuitableVars = activity.readStringState("show_unsuitable_vars") ?: "0"
        // The GPU clock and usage fields appear when unsuitable options are enabled or when
        // isAdreno is true.
        val shouldShowDriver = (showUnsuitableVars == "1" || isAdreno)
        if (shouldShowDriver) {
            Row(Modifier.padding(2.dp, 2.dp)) {
                Text(AnnotatedString("optional_gpu_control_daemon_guide".app()))
            }
            Row {
                GpuClockField(activity, settings, "global", "GPU Max Clk", "kgsl_gpu_max")
            }
            Row {
                GpuClockField(activity, settings, "global", "GPU Min Clk", "kgsl_gpu_min")
            }
            Row {
                GpuUsageField(activity, settings, "global", "GPU Up%", "kgsl_usg_up")
            }
            Row {
                GpuUsageField(activity, settings, "global", "GPU Down%", "kgsl_usg_down")
            }
        }
        // Shown when no GPU major version was detected, or when unsuitable options are enabled
        val shouldShowExtraWorkarounds = (showUnsuitableVars == "1" || !isAdreno)
        // This condition mirrors shouldShowDriver: with show_unsuitable_vars at "0", exactly one
        // of the two groups appears, and with "1" both appear.
        if (shouldShowExtraWorkarounds) {
            val globalWa1 = settings.extras.find { it.packageName == "g57wa" }
            if (globalWa1 != null) {
                FrameGenToggle(activity, settings, "global", globalWa1.packageName, globalWa1.label)
            }
            val globalWa2 = settings.extras.find { it.packageName == "vk_wa7" }
            if (globalWa2 != null) {
                FrameGenToggle(activity, settings, "global", globalWa2.packageName, globalWa2.label)
            }
        }
        // Entries here come from moreExtras rather than extras, and the key passed to
        // ToggleSetting is "framepacev2", not the entry's packageName "framepace_3"; the other
        // toggles below pass a key equal to their packageName.
        val pacev2Extra = settings.moreExtras.find { it.packageName == "framepace_3" }
        if (pacev2Extra != null) {
            Row {
                ToggleSetting(activity, settings, "global", pacev2Extra.label, "framepacev2")
            }
        }
        val vkWa2 = settings.moreExtras.find { it.packageName == "vk_wa4" }
        if (vkWa2 != null) {
            Row {
                ToggleSetting(activity, settings, "global", vkWa2.label, "vk_wa4")
            }
        }
        val vkFrameAlloc = settings.moreExtras.find { it.packageName == "vk_framealloc" }
        if (vkFrameAlloc != null) {
            Row {
                ToggleSetting(activity, settings, "global", vkFrameAlloc.label, "vk_framealloc")
            }
        }
        // vk_wa5 uses the same gate as the earlier workaround toggles, but it is drawn after the
        // frame-allocation toggle, so on screen the workarounds are not grouped together.
        if (shouldShowExtraWorkarounds) {
            val vkWa3 = settings.moreExtras.find { it.packageName == "vk_wa5" }
            if (vkWa3 != null) {
                Row {
                    ToggleSetting(activity, settings, "global", vkWa3.label, "vk_wa5")
                }
            }
        }
        val miuiDaemon = settings.moreExtras.find { it.packageName == "daemon_miui_uncap" }
        if (miuiDaemon != null) {
            Row {
                ToggleSetting(activity, settings, "global", miuiDaemon.label, "daemon_miui_uncap")
            }
        }
        val launchUncapFr = settings.moreExtras.find { it.packageName == "fiwa" }
        if (launchUncapFr != null) {
            Row {
                ToggleSetting(activity, settings, "global", launchUncapFr.label, "fiwa")
            }
        }
        val execUncapFr = settings.moreExtras.find { it.packageName == "vfiwa" }
        if (execUncapFr != null) {
            Row {
                ToggleSetting(activity, settings, "global", execUncapFr.label, "vfiwa")
            }
        }
        val swappird = settings.moreExtras.find { it.packageName == "detrr" }
        if (swappird != null) {
            Row {
                // The detrr option uses ExtraToggleSetting instead of ToggleSetting.
                ExtraToggleSetting(activity, settings, "global", swappird.label, "detrr")
            }
        }
        // The else branch keeps CpuManagerSection from being shown twice when both "show_cpu_mgr" and
        // "show_disp_mgr" are "1". Either flag alone is enough to show it.
        val showCpuMgr = activity.readStringState("show_cpu_mgr") ?: "0"
        if (showCpuMgr == "1") {
            CpuManagerSection(activity, "global", refreshRate)
        } else {
            val showDispMgr = activity.readStringState("show_disp_mgr") ?: "0"
            if (showDispMgr == "1") {
                CpuManagerSection(activity, "global", refreshRate)
            }
        }
        Row {
            // applyGlobalSettings receives the refreshRate state object itself, so it sees the
            // text exactly as typed, including partial or non-numeric input.
            Button(
                onClick = { applyGlobalSettings(settings, refreshRate, activity) },
                modifier = Modifier.fillMaxWidth()
            ) {
                GlobalApplyButtonLabel()
            }
        }
    }
}

/**
 * Shows an indeterminate progress bar above the current status text; tapping the text passes the
 * shared BooleanRef and the activity to onStatusClick.
 */
@Composable
fun ProgressStatusContent(
    status: MutableState<String>,
    ref: kotlin.jvm.internal.Ref.BooleanRef,
    activity: MainActivity
) {
    Column {
        Row {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
        Row {
            StatusText(status.value, Modifier.fillMaxWidth(), onClick = { onStatusClick(ref, activity) })
        }
    }
}

@Composable
fun ThemedMainContent(
    activity: MainActivity,
    ref: kotlin.jvm.internal.Ref.BooleanRef,
    holder: kotlin.jvm.internal.Ref.ObjectRef<*>
) {
    // remember computes this once, when the composable enters composition: the stored value, or a
    // fallback when none is stored, is compared to a third looked-up string. Later changes to the
    // stored value are not picked up here, although MainScreenContent can change the state, since
    // it receives the MutableState.
    val enabled = remember {
        mutableStateOf(
            (activity.readStringState(EncodedStrings.lookupString(-4331089533352522171L)) ?: EncodedStrings.lookupString(-4331089645021671867L)) ==
                EncodedStrings.lookupString(-4331089653611606459L)
        )
    }
    // Uses the same AppTheme(false, false) arguments as SettingsScreen.Container.
    AppTheme(false, false) {
        MainScreenContent(activity, ref, holder, enabled)
    }
}

@Composable
fun JoinedText(first: String, second: String, third: String) {
    // The three strings are joined with no separator, so any spacing must already be part of the
    // arguments.
    Text(first + second + third)
}

@Composable
fun EntryListContent(activity: ComponentActivity, title: String, buttonLabel: String) {
    Column(Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(rememberScrollState())) {
        // Entries are loaded only once
        if (!LicenseSettings.enabled) {
            LicenseSettings.store.load(activity)
            LicenseSettings.enabled = true
        }
        Row(Modifier.padding(vertical = 10.dp)) {
            Text(title, Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }
        Row {
            Button(
                onClick = { onAddEntry(activity) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp)
            ) {
                Text(buttonLabel)
            }
        }
        // One row is drawn per preset, in the map's iteration order; the row shows only the key,
        // but a click passes the whole entry to onEntryClick.
        for (entry in LicenseSettings.store.presets.entries) {
            Row {
                EntryRow(entry.key) { onEntryClick(entry, activity) }
            }
        }
    }
}

/** Holder of the screen container used by the router. */
object SettingsScreen {
    /** [content] on a full-size surface in the app's light theme. */
    @Composable
    fun Container(content: @Composable () -> Unit) {
        // Wraps content in the light theme on a Surface that fills the screen, so every routed
        // screen gets the same background.
        AppTheme(false, false) {
            Surface(Modifier.fillMaxSize()) {
                content()
            }
        }
    }
}
