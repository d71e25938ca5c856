package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.ui.ButtonLambda
import app.settings.ui.ThemedMainContent
import app.ui.LocalizationUtils
import app.ui.MenuAction
import app.ui.Screen
import app.ui.ScreenTitle
import app.ui.SettingsEntry
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/** Screens of the router: MainMenu, Accounts and GuideInfo. */
object ComposeUtils {
    @Composable
    fun MainMenu(activity: MainActivity) {
        ThemedMainContent(activity, remember { Ref.BooleanRef() }, remember { Ref.ObjectRef<Any?>() })
    }

    /**
     * Accounts: the ways to sign in to the licence account (the in-app page, Google, the external
     * browser, the app link) and the system setting that lets the app open its app links.
     */
    @Composable
    fun Accounts(activity: MainActivity) {
        Column(Modifier.padding(horizontal = 15.dp).verticalScroll(rememberScrollState())) {
            ScreenTitle(LocalizationUtils.localize("accounts", "Accounts"))
            AccountButton(MenuAction(activity, 0), ButtonLambda.AccountButton)
            AccountButton(MenuAction(activity, 1), ButtonLambda.GoogleAccountButton)
            AccountButton(MenuAction(activity, 2), ButtonLambda.ExternalBrowserAccountButton)
            AccountButton(MenuAction(activity, 3), ButtonLambda.AppLinkAccountButton)
            AccountButton(MenuAction(activity, 4), ButtonLambda.AppLinksPermissionButton)
        }
    }

    /** A full-width button running [action], labelled by one of ButtonLambda's label kinds. */
    @Composable
    private fun AccountButton(action: () -> Unit, label: ButtonLambda) {
        Button(onClick = action, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp),
            content = label as @Composable RowScope.() -> Unit)
    }

    /** GuideInfo: a row for each guide screen and the driver check. */
    @Composable
    fun GuideInfo(activity: MainActivity) {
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
