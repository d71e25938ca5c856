package app.state

import androidx.compose.runtime.Composable
import app.ui.LocalizationUtils
import app.ui.ScreenTitle
import com.lybxlpsv.framegen.MainActivity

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

    @Composable
    fun Panel(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("lybfg_daemon", "lybFG Daemon"))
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

    @Composable
    fun Card(activity: MainActivity) {
        ScreenTitle("Uninstall")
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
