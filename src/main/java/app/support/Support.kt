package app.support

import androidx.compose.runtime.Composable
import app.ui.DriverConfig
import app.ui.LocalizationUtils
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

    @Composable
    fun AppsPage(activity: MainActivity, config: DriverConfig) {
        ScreenTitle(LocalizationUtils.localize("global_settings", "Global Settings"))
    }
}
