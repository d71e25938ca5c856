package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.coroutine.ScreenComposables
import app.core.ComposeUtils
import app.state.StateFactory
import app.support.Support
import com.lybxlpsv.framegen.MainActivity

// Restarts one of the router's screen composables with the captured activity
class ComposeWrapper(private val content: MainActivity, private val changedFlags: Int, private val kind: Int) {
    @Composable
    fun renderComposable() {
        // Values 0 to 21 each select one screen. Any other value, negatives included, falls
        // through to the main menu. A wrong kind therefore still shows something instead of failing.
        when (kind) {
            0 -> AppListScreen.Content(content, LocalizationUtils.appList(), currentComposer, 0)
            1 -> StateFactory.License(content)
            2 -> ScreenComposables.FirstAgreement(content)
            3 -> StateFactory.BackupRestore(content)
            4 -> ScreenComposables.Settings(content)
            5 -> StateFactory.DaemonLauncher(content)
            6 -> ScreenComposables.CheckForUpdates(content)
            7 -> ComposeUtils.MainMenu(content)
            8 -> Support.OssLicenses(content)
            9 -> Support.Page(content)
            10 -> ComposeUtils.Accounts(content)
            11 -> Support.Panel(content)
            12 -> ComposeUtils.GuideInfo(content)
            13 -> StateFactory.Tools(content)
            14 -> StateFactory.PresetList(content)
            15 -> StateFactory.PresetCreator(content)
            16 -> StateFactory.Uninstall(content)
            17 -> AppPanel(content, MainActivity.selectedPackage, MainActivity.selectedLabel, LocalizationUtils.appList())
            18 -> StateFactory.Funsies(content)
            19 -> StateFactory.DisplayModeTester(content)
            20 -> ScreenComposables.Localization(content)
            21 -> Support.GlobalSettings(content, LocalizationUtils.appList())
            else -> ComposeUtils.MainMenu(content)
        }
    }

    /**
     * Renumbering a branch changes which screen every existing kind value shows, so a kind must
     * keep its branch.
     */
    @Composable
    operator fun invoke() = renderComposable()
}
