package app.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.settings.ui.GlobalSettingsContent
import app.ui.DriverConfig
import app.ui.ScreenTitle
import com.lybxlpsv.framegen.MainActivity

/** Screens of the router: OSSLicenses, wmsizehelper, AccountsKey and GLGlobalSettings. */
object Support {
    @Composable
    fun Screen(activity: MainActivity) {
        ScreenTitle("OSSLicenses")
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
        val refreshRate = remember { mutableStateOf(config.findValueForKey("global", "screenrefresh")) }
        GlobalSettingsContent(config, activity, refreshRate)
    }
}
