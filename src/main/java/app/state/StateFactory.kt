package app.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.LicenseContent
import app.ui.LocalizationUtils
import app.ui.ScreenTitle
import app.ui.UnclaimedOrder
import com.lybxlpsv.framegen.MainActivity
import okhttp3.Cookie

/** Screens of the router: License, BackupRestore, DaemonLauncher, Tools, PresetList, PresetCreator, Uninstall, Funsies and DisplayModeTester. */
object StateFactory {
    /**
     * License: looks for this device's licence among the account's orders on entry (with the token of
     * the signed-in account, if any) and on the retrieve button (with the typed access token).
     */
    @Composable
    fun Screen(activity: MainActivity) {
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
            remember { mutableStateOf(signedIn != null) },
            rememberCoroutineScope()
        ).Content()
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
