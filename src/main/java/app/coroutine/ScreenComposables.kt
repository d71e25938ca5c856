package app.coroutine

import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.ui.UpdateSettingsContent
import app.ui.LocaleListLoader
import app.ui.LanguageItem
import app.ui.LaunchDaemonJob
import app.ui.ListItemLambda
import app.ui.LocaleEntry
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.ErrorPageWebViewClient
import app.ui.LoadUrlJob
import app.ui.LocalizationUtils
import app.ui.Screen
import app.ui.ScreenTitle
import app.ui.ToolsMenuList
import app.ui.pendingCountdown
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/** Screens of the router: FirstAgreement, Settings, CheckForUpdates, Localization and the text screens. */
object ScreenComposables {
    /** The text-store key that holds "1" once the agreement is accepted; MainActivity checks it at start. */
    const val EULA_KEY = "eula_accepted"

    /** Seconds the agreement shows before it can be accepted. */
    const val EULA_WAIT_SECONDS = 5

    /**
     * FirstAgreement: shown at start until accepted. Accept is enabled once the countdown ends; it
     * stores the acceptance and goes on to the start path (InitialLoading).
     */
    @Composable
    fun FirstAgreement(activity: MainActivity) {
        val countdown = remember { mutableIntStateOf(EULA_WAIT_SECONDS) }
        LaunchedEffect(Unit) { pendingCountdown(countdown) }
        Column(Modifier.padding(15.dp).verticalScroll(rememberScrollState())) {
            ScreenTitle(LocalizationUtils.localize("eula", "End User License Agreement"))
            Text(LocalizationUtils.localize("eula_accept_to_continue", "Accept the agreement to use the app."))
            Button(
                onClick = {
                    LocalizationUtils.writeCachedFile(activity, EULA_KEY, "1")
                    LocalizationUtils.setStartScreen(Screen.InitialLoading)
                    activity.finish()
                    activity.startActivity(activity.intent)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = countdown.intValue == 0,
            ) {
                val accept = LocalizationUtils.localize("accept", "Accept")
                Text(if (countdown.intValue > 0) "$accept (${countdown.intValue})" else accept)
            }
        }
    }

    /** Settings: the switches that show or hide options on the other screens, one list item. */
    @Composable
    fun Settings(activity: MainActivity) {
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

    /** Check for Updates: the installed, latest and experimental versions, and the reminder switches. */
    @Composable
    fun CheckForUpdates(activity: MainActivity) {
        val scope = rememberCoroutineScope()
        val checking = remember { mutableStateOf(true) }
        val status = remember { mutableStateOf("") }
        LaunchedEffect(Unit, LaunchDaemonJob(scope, checking, status, null) as suspend CoroutineScope.() -> Unit)
        UpdateSettingsContent(checking, status, activity)
    }

    /** Languages: English and the languages the server offers (the stored list while it can't be reached). */
    @Composable
    fun Localization(activity: MainActivity) {
        val scope = rememberCoroutineScope()
        val status = remember { mutableStateOf("") }
        val locales = remember { mutableStateOf<List<LocaleEntry>>(emptyList()) }
        LaunchedEffect(Unit) { withContext(Dispatchers.IO) { LocaleListLoader(activity, locales).run() } }
        // One row a language name; a tap on one without its main file says so.
        val byName = locales.value.groupBy { it.name }
        val names = byName.keys.toList()
        LazyColumn(Modifier.padding(horizontal = 15.dp)) {
            item { LanguageItem(status, scope, activity)(this) }
            items(names.size) { index -> ListItemLambda(names, byName, scope, activity, status)(this, index) }
        }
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
