package app.coroutine

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.LocalizationUtils
import app.ui.ScreenTitle
import com.lybxlpsv.framegen.MainActivity

/** Screens of the router: FirstAgreement, Settings, CheckForUpdates, Localization and the text screens. */
object ScreenComposables {
    @Composable
    fun Screen(activity: MainActivity) {
        ScreenTitle("FirstAgreement")
    }

    @Composable
    fun Page(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("settings_title", "Settings"))
    }

    @Composable
    fun Panel(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("check_for_updates", "Check for Updates"))
    }

    @Composable
    fun Section(activity: MainActivity) {
        ScreenTitle(LocalizationUtils.localize("language_select", "Languages"))
    }

    /** A scrolling text; [selectable] lets the reader select and copy it. */
    @Composable
    fun MessageScreen(text: String, selectable: Boolean = true) {
        Column(Modifier.padding(15.dp).verticalScroll(rememberScrollState())) {
            if (selectable) SelectionContainer { Text(text) } else Text(text)
        }
    }

    /** The driver report, selectable so that it can be copied. */
    @Composable
    fun ReportScreen(text: String) {
        MessageScreen(text, true)
    }
}
