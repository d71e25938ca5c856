/*
 * Holds an activity and a screen number and, when invoked inside a composition, draws the matching
 * screen composable. invoke only forwards to renderComposable, so an instance can stand in for a
 * composable lambda with no arguments. Most screens receive just the activity. Kinds 0, 17 and 21
 * also receive the localized app list, and kind 17 also receives the selected package and label
 * held on MainActivity.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.coroutine.ScreenComposables
import app.core.ComposeUtils
import app.state.StateFactory
import app.support.Support
import com.lybxlpsv.framegen.MainActivity

// Restarts one of the router's screen composables with the captured activity
class ComposeWrapper(private val activity: MainActivity, private val changedFlags: Int, private val kind: Int) {
    @Composable
    fun renderComposable() {
        // Values 0 to 21 each select one screen. Any other value, negatives included, falls
        // through to the main menu. A wrong kind therefore still shows something instead of failing.
        when (kind) {
            // Unlike the other branches, this call is handed the current composer and zero
            // directly.
            0 -> AppListScreen.Content(activity, LocalizationUtils.appList(), currentComposer, 0)
            1 -> StateFactory.License(activity)
            2 -> ScreenComposables.FirstAgreement(activity)
            3 -> StateFactory.BackupRestore(activity)
            4 -> ScreenComposables.Settings(activity)
            5 -> StateFactory.DaemonLauncher(activity)
            6 -> ScreenComposables.CheckForUpdates(activity)
            7 -> ComposeUtils.MainMenu(activity)
            8 -> Support.OssLicenses(activity)
            9 -> Support.Page(activity)
            10 -> ComposeUtils.Accounts(activity)
            11 -> Support.Panel(activity)
            12 -> ComposeUtils.GuideInfo(activity)
            13 -> StateFactory.Tools(activity)
            14 -> StateFactory.PresetList(activity)
            15 -> StateFactory.PresetCreator(activity)
            16 -> StateFactory.Uninstall(activity)
            // The selected package and label are read from MainActivity each time this branch
            // runs, so the panel shows whatever they hold at that moment.
            17 -> AppPanel(activity, MainActivity.selectedPackage, MainActivity.selectedLabel, LocalizationUtils.appList())
            18 -> StateFactory.Funsies(activity)
            19 -> StateFactory.DisplayModeTester(activity)
            20 -> ScreenComposables.Localization(activity)
            21 -> Support.GlobalSettings(activity, LocalizationUtils.appList())
            else -> ComposeUtils.MainMenu(activity)
        }
    }

    /**
     * This operator lets a caller write wrapper() instead of wrapper.renderComposable().
     */
    @Composable
    operator fun invoke() = renderComposable()
}
