package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.settings.ui.GlobalSettingsContent
import app.ui.DriverConfig
import app.ui.MenuAction
import app.ui.ScreenTitle
import com.lybxlpsv.framegen.MainActivity

/** Screens of the router: OSSLicenses, wmsizehelper, AccountsKey and GLGlobalSettings. */
object Support {
    /** OSS licences: opens the licence list at once, and again from its button. */
    @Composable
    fun Screen(activity: MainActivity) {
        LaunchedEffect(activity) { MenuAction(activity, 11).invoke() }
        Column {
            ScreenTitle("OSS Licenses")
            Button(MenuAction(activity, 11)) { Text("OSS Licenses") }
        }
    }

    @Composable
    fun Page(activity: MainActivity) {
        ScreenTitle("wmsizehelper")
    }

    @Composable
    fun Panel(activity: MainActivity) {
        ScreenTitle("AccountsKey")
    }

    /** Global Settings: the settings of the config's "global" entry, its surface refresh rate first as stored. */
    @Composable
    fun AppsPage(activity: MainActivity, config: DriverConfig) {
        val refreshRate = remember { mutableStateOf(config.value("global", "screenrefresh") ?: "") }
        GlobalSettingsContent(config, activity, refreshRate)
    }
}
