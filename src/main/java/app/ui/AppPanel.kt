package app.ui

import androidx.compose.runtime.Composable
import com.lybxlpsv.framegen.MainActivity

/** GLAppConfig: the chosen app's config. */
@Composable
fun AppPanel(activity: MainActivity, token: String?, accountId: String?, config: DriverConfig) {
    ScreenTitle("GLAppConfig")
}
