package app.coroutine

import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.ErrorPageWebViewClient
import app.ui.LoadUrlJob
import app.ui.LocalizationUtils
import app.ui.ScreenTitle
import app.ui.ToolsMenuList
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/** Screens of the router: FirstAgreement, Settings, CheckForUpdates, Localization and the text screens. */
object ScreenComposables {
    @Composable
    fun Screen(activity: MainActivity) {
        ScreenTitle("FirstAgreement")
    }

    /** Settings: the switches that show or hide options on the other screens, one list item. */
    @Composable
    fun Page(activity: MainActivity) {
        val l = LocalizationUtils::localize
        LazyColumn(
            Modifier.padding(horizontal = 15.dp),
            content = ToolsMenuList(
                activity,
                l("disable_force_close_save", "Don't force-close the game when its config is saved"),
                l("all_libs", "Scan every native library of a game"),
                l("show_granular_quality", "Show granular quality options"),
                l("show_app_surfacereferesh", "Show the surface refresh rate per game"),
                l("show_agamedownscale", "Show Android game downscaling"),
                l("show_experi_vars", "Show experimental options (exp)"),
                l("show_unsuitable_vars", "Show options unsuitable for this GPU"),
                l("show_cpu_mgr", "Show the CPU manager"),
                l("show_disp_mgr", "Show the display manager"),
                l("show_dev_vars", "Show developer options (dev)"),
                l("disovrlowfr", "Disable the low frame rate override"),
                l("show_floating_back_button", "Show the floating back button"),
                l("settings_title", "Settings"),
                l("settings_note", "Each switch shows or hides options on the other screens."),
                "${l("version", "Version")} ${MainActivity.appVersionName}"
            )
        )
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

    /** A web page filling the screen that loads [url] ([javaScript] lets it run scripts); a failed load shows the error page. */
    @Composable
    fun WebPage(url: String, javaScript: Boolean) {
        val webViewRef = remember { Ref.ObjectRef<Any>() }
        AndroidView(factory = { context ->
            WebView(context).also {
                webViewRef.element = it
                it.settings.javaScriptEnabled = javaScript
                it.webViewClient = ErrorPageWebViewClient(webViewRef)
            }
        }, modifier = Modifier.fillMaxSize())
        // Runs on the main thread, which made the view, once the view exists.
        LaunchedEffect(url) {
            (LoadUrlJob(webViewRef.element as WebView, url, null) as suspend CoroutineScope.() -> Any?)(this)
        }
    }
}
