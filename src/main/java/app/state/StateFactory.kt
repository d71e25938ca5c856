package app.state

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coroutine.ScreenComposables
import app.settings.ui.ButtonLambda
import app.ui.DaemonStatusJob
import app.ui.GpuDaemonCheckAction
import app.ui.InstallDaemonJob
import app.ui.LocalizationUtils
import app.ui.Screen
import app.ui.ScreenTitle
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Screens of the router: License, BackupRestore, DaemonLauncher, Tools, PresetList, PresetCreator, Uninstall, Funsies and DisplayModeTester. */
object StateFactory {
    @Composable
    fun Screen(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("license", "License"))
    }

    @Composable
    fun Page(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("backup", "Backup") + "/" + LocalizationUtils.localize("restore", "Restore"))
    }

    /**
     * DaemonLauncher: Launch installs the daemon from the app's assets and starts it (InstallDaemonJob),
     * Kill stops it (DaemonStatusJob); each then shows the daemon's state.
     */
    @Composable
    fun Panel(activity: MainActivity) {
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

    @Composable
    fun Section(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("main_menu_tools", "Tools"))
    }

    @Composable
    fun Pane(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("custom_preset", "Custom Preset"))
    }

    @Composable
    fun Sheet(activity: MainActivity) {
        ScreenTitle("PresetCreator")
    }

    /**
     * Uninstall: the GPU configuration is removed on the fifth tap while the daemon is stopped
     * (GpuDaemonCheckAction); "Reset EULA" shows the agreement again.
     */
    @Composable
    fun Card(activity: MainActivity) {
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

    @Composable
    fun Form(activity: MainActivity) {
        ScreenTitle("Funsies")
    }

    @Composable
    fun Tab(activity: MainActivity) {
        ScreenTitle("DisplayModeTester")
    }
}
