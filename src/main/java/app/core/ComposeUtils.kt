package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.settings.ui.ThemedMainContent
import app.ui.LocalizationUtils
import app.ui.ScreenTitle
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

    @Composable
    fun Panel(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("guides_and_information", "Guides and Information"))
    }
}
