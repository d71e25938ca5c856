package app.support

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.settings.ui.GlobalSettingsContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.settings.ui.ButtonLambda
import app.ui.DeferredLaunchAction
import app.ui.DriverConfig
import app.ui.LocalizationUtils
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

    /**
     * AccountsKey: the licence key field; its button activates the typed key with the licence server
     * (ActivationTask through DeferredLaunchAction kind 1) and the answer shows below it.
     */
    @Composable
    fun Panel(activity: MainActivity) {
        val checking = remember { mutableStateOf(false) }
        val key = remember { mutableStateOf(TextFieldValue("")) }
        val status = remember { mutableStateOf("") }
        Column(Modifier.padding(horizontal = 15.dp).verticalScroll(rememberScrollState())) {
            ScreenTitle(LocalizationUtils.localize("license_key", "License Key"))
            TextField(value = key.value, onValueChange = { key.value = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text(LocalizationUtils.localize("key", "Key")) })
            Button(
                onClick = DeferredLaunchAction(
                    checking,
                    LocalizationUtils.localize("error_occurred", "An error occurred:"),
                    activity,
                    LocalizationUtils.localize("not_activated", "Not activated"),
                    LocalizationUtils.localize("activated", "Activated"),
                    LocalizationUtils.localize("status", "Status: "),
                    LocalizationUtils.localize("from_server", "Server: "),
                    LocalizationUtils.localize("serial_missing", "The device serial could not be read."),
                    LocalizationUtils.localize("key_required", "This is an order id: enter the licence key of that order."),
                    key,
                    status,
                    LocalizationUtils.localize("key_saved", "The key is saved."),
                ),
                enabled = !checking.value,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp),
                content = ButtonLambda.VerifyAndSaveButton as @Composable RowScope.() -> Unit,
            )
            if (checking.value) CircularProgressIndicator(Modifier.size(24.dp))
            Text(status.value)
        }
    }

    /** Global Settings: the settings of the config's "global" entry, its surface refresh rate first as stored. */
    @Composable
    fun AppsPage(activity: MainActivity, config: DriverConfig) {
        val refreshRate = remember { mutableStateOf(config.findValueForKey("global", "screenrefresh")) }
        GlobalSettingsContent(config, activity, refreshRate)
    }
}
