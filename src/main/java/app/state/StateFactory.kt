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
        BackupRestoreScreen(activity)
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
        PresetListScreen(activity)
    }

    @Composable
    fun Sheet(activity: MainActivity) {
        PresetCreatorScreen(activity)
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
