package app.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.AppState
import app.ui.LicenseContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.ui.ButtonLambda
import app.ui.DisplayInfoFormatter
import app.ui.DisplayMode
import app.ui.DisplayModeParser
import app.ui.LocalizationUtils
import app.ui.RefreshRateWatcher
import app.tuner.ContentLambda
import app.coroutine.ScreenComposables
import app.ui.DaemonStatusJob
import app.ui.GpuDaemonCheckAction
import app.ui.InstallDaemonJob
import app.ui.Screen
import app.ui.ScreenTitle
import app.ui.UnclaimedOrder
import com.lybxlpsv.framegen.MainActivity
import okhttp3.Cookie
import app.ui.ToolsMenuContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Screens of the router: License, BackupRestore, DaemonLauncher, Tools, PresetList, PresetCreator, Uninstall, Funsies and DisplayModeTester. */
object StateFactory {
    /**
     * License: looks for this device's licence among the account's orders on entry (with the token that
     * came in, if one waits) and on the retrieve button (with the typed access token).
     */
    @Composable
    fun License(activity: MainActivity) {
        val signedIn = MainActivity.accountToken
        LicenseContent(
            remember { mutableStateOf(false) },
            remember { mutableStateOf("") },
            remember { mutableStateOf(signedIn ?: "") },
            remember { mutableStateOf(emptyList<Cookie>()) },
            remember { mutableStateOf(emptySet<Int>()) },
            remember { mutableStateOf(emptyList<UnclaimedOrder>()) },
            remember { mutableStateOf("") },
            remember { mutableStateOf(0) },
            remember { mutableStateOf(TextFieldValue("")) },
            activity,
            // Automatic while a token (a sign-in's, an app link's) waits for its search on entry.
            remember { mutableStateOf(AppState.finished) },
            rememberCoroutineScope()
        ).Content()
    }

    @Composable
    fun BackupRestore(activity: MainActivity) {
        BackupRestoreScreen(activity)
    }

    /**
     * DaemonLauncher: Launch installs the daemon from the app's assets and starts it (InstallDaemonJob),
     * Kill stops it (DaemonStatusJob); each then shows the daemon's state.
     */
    @Composable
    fun DaemonLauncher(activity: MainActivity) {
        val status = remember { mutableStateOf("") }
        val scope = rememberCoroutineScope()
        Column(Modifier.padding(horizontal = 15.dp)) {
            ScreenTitle(LocalizationUtils.localize("lybfg_daemon", "lybFG Daemon"))
            Button(
                onClick = { scope.launch(Dispatchers.IO, block = InstallDaemonJob(activity, status, null) as suspend CoroutineScope.() -> Unit) },
                modifier = Modifier.fillMaxWidth(),
                content = ButtonLambda.LaunchDaemonButton as @Composable RowScope.() -> Unit,
            )
            Button(
                onClick = { scope.launch(Dispatchers.IO, block = DaemonStatusJob(status, null) as suspend CoroutineScope.() -> Unit) },
                modifier = Modifier.fillMaxWidth(),
                content = ButtonLambda.KillDaemonButton as @Composable RowScope.() -> Unit,
            )
            Text(status.value)
        }
    }

    /** Tools: the tools list, then the panel of page, report and licence buttons and the panel of dump and removal. */
    @Composable
    fun Tools(activity: MainActivity) {
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.weight(1f, fill = false)) { ToolsMenuContent(activity, 2).invoke(currentComposer, 0) }
            ToolsMenuContent(activity, 0).invoke(currentComposer, 0)
            ToolsMenuContent(activity, 1).invoke(currentComposer, 0)
        }
    }

    @Composable
    fun PresetList(activity: MainActivity) {
        PresetListScreen(activity)
    }

    @Composable
    fun PresetCreator(activity: MainActivity) {
        PresetCreatorScreen(activity)
    }

    /**
     * Uninstall: the GPU configuration is removed on the fifth tap while the daemon is stopped
     * (GpuDaemonCheckAction); "Reset EULA" shows the agreement again.
     */
    @Composable
    fun Uninstall(activity: MainActivity) {
        val counter = remember { mutableStateOf<Any>(0) }
        val message = remember { mutableStateOf<Any>("") }
        Column(Modifier.padding(horizontal = 15.dp)) {
            ScreenTitle(LocalizationUtils.localize("remove_configurations"))
            Button(
                onClick = remember(activity) { GpuDaemonCheckAction(counter, activity, message) },
                modifier = Modifier.fillMaxWidth(),
                content = ButtonLambda.RemoveConfigTapButton as @Composable RowScope.() -> Unit,
            )
            Text(message.value.toString())
            Button(
                onClick = {
                    LocalizationUtils.deleteCachedFile(activity, ScreenComposables.EULA_KEY)
                    LocalizationUtils.setStartScreen(Screen.FirstAgreement)
                    activity.finish()
                    activity.startActivity(activity.intent)
                },
                modifier = Modifier.fillMaxWidth(),
                content = ButtonLambda.ResetEulaButton as @Composable RowScope.() -> Unit,
            )
        }
    }

    /** Funsies (app.tuner.ContentLambda's screen): the CPU benchmark of the native library, one run at a time, and its result. */
    @Composable
    fun Funsies(activity: MainActivity) {
        ContentLambda(14, rememberCoroutineScope()).content(currentComposer, 0)
    }

    /** Display Mode Tester: the display's current refresh rate and the modes SurfaceFlinger offers. */
    @Composable
    fun DisplayModeTester(activity: MainActivity) {
        @Suppress("UNCHECKED_CAST")
        val modes = remember { DisplayModeParser.parseDisplayModes() as List<DisplayMode> }
        val refreshRate = remember { mutableStateOf(0f) }
        LaunchedEffect(activity) { RefreshRateWatcher(activity, refreshRate).run() }
        Column(Modifier.padding(horizontal = 15.dp).verticalScroll(rememberScrollState())) {
            ScreenTitle("Display Mode Tester")
            Text("${LocalizationUtils.localize("refresh_rate", "Refresh rate")}: ${refreshRate.value}Hz")
            for (mode in modes) Text(DisplayInfoFormatter(mode))
        }
    }

    /**
     * The frame rate a preset of PresetCreator aims at. With a fixed count (mode 0) each real frame
     * gets [fgCount] generated ones: (fgCount + 1) x [fpsLimit], as the per-app config check reckons
     * it. In the adaptive modes (-1, -3) the count follows the game and the aim is the cap [fgCap]
     * (-1: no cap, no aim known); [fgMin] does not change it.
     */
    @JvmStatic
    fun computeResult(fpsLimit: Int, fgCount: Int, mode: Int, fgMin: Int, fgCap: Int): Int =
        if (mode == 0) (fgCount + 1) * fpsLimit else fgCap
}
