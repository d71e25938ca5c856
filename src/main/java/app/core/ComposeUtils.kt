package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.ui.ThemedMainContent
import app.ui.LocalizationUtils
import app.ui.Screen
import app.ui.ScreenTitle
import app.ui.SettingsEntry
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/** Screens of the router: MainMenu, Accounts and GuideInfo. */
object ComposeUtils {
    @Composable
    fun Screen(activity: MainActivity) {
        ThemedMainContent(activity, remember { Ref.BooleanRef() }, remember { Ref.ObjectRef<Any?>() })
    }

    @Composable
    fun Page(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("accounts", "Accounts"))
    }

    /** GuideInfo: a row for each guide screen and the driver check. */
    @Composable
    fun Panel(activity: MainActivity) {
        val l = LocalizationUtils::localize
        Column(Modifier.padding(horizontal = 15.dp).verticalScroll(rememberScrollState())) {
            ScreenTitle(l("guides_and_information", "Guides and Information"))
            SettingsEntry(activity, l("first_time_guide", "First Time Guide"), Screen.FirstTimeGuide, currentComposer, 0)
            SettingsEntry(activity, l("wiki_guide", "Wiki"), Screen.WikiGuide, currentComposer, 0)
            SettingsEntry(activity, l("config_guide_gl", "Config Guide (GL)"), Screen.ConfigGuideGL, currentComposer, 0)
            SettingsEntry(activity, l("unsupported_games", "Unsupported Games"), Screen.UnssuportedGames, currentComposer, 0)
            SettingsEntry(activity, l("driver_check", "Driver Check"), Screen.DriverCheck, currentComposer, 0)
        }
    }
}
