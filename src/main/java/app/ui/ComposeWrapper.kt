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
            0 -> AppListScreen.Content(activity, LocalizationUtils.appList(), currentComposer, 0)
            1 -> StateFactory.Screen(activity)
            2 -> ScreenComposables.Screen(activity)
            3 -> StateFactory.Page(activity)
            4 -> ScreenComposables.Page(activity)
            5 -> StateFactory.Panel(activity)
            6 -> ScreenComposables.Panel(activity)
            7 -> ComposeUtils.Screen(activity)
            8 -> Support.Screen(activity)
            9 -> Support.Page(activity)
            10 -> ComposeUtils.Page(activity)
            11 -> Support.Panel(activity)
            12 -> ComposeUtils.Panel(activity)
            13 -> StateFactory.Section(activity)
            14 -> StateFactory.Pane(activity)
            15 -> StateFactory.Sheet(activity)
            16 -> StateFactory.Card(activity)
            17 -> AppPanel(activity, MainActivity.selectedPackage, MainActivity.selectedLabel, LocalizationUtils.appList())
            18 -> StateFactory.Form(activity)
            19 -> StateFactory.Tab(activity)
            20 -> ScreenComposables.Section(activity)
            21 -> Support.AppsPage(activity, LocalizationUtils.appList())
            else -> ComposeUtils.Screen(activity)
        }
    }

    /**
     * Renumbering a branch changes which screen every existing kind value shows, so a kind must
     * keep its branch.
     */
    @Composable
    operator fun invoke() = renderComposable()
}
