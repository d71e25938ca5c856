package app.ui

import androidx.compose.runtime.Composable
import com.lybxlpsv.framegen.MainActivity

/** GLAppSelect until AppListScreen.java joins the build. */
object AppListScreen {
    @Composable
    fun Content(activity: MainActivity, config: DriverConfig) {
        ScreenTitle(LocalizationUtils.localize("app_select", "App Select"))
    }
}
