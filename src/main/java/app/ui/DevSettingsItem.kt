package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.activity.Activity2
import app.coroutine.ScreenComposables
import app.util.ComposeUtils

/**
 * One lazy-list item showing a centered header, the setting toggles, then body and footer text.
 * The caller supplies every label.
 */
class DevSettingsItem(
    private val settings: Activity2,
    private val forceCloseSaveToggle: String,
    private val allLibsToggle: String,
    private val granularQualityToggle: String,
    private val surfaceRefreshToggle: String,
    private val agameDownscaleToggle: String,
    private val experimentVarsToggle: String,
    private val unsuitableVarsToggle: String,
    private val cpuManagerToggle: String,
    private val displayManagerToggle: String,
    private val disovrlowfrToggle: String,
    private val floatingBackButtonToggle: String,
    private val headerText: String,
    private val bodyText: String,
    private val footerText: String
) : Function3<LazyItemScope, Composer, Int, Unit> {

    @Composable
    override operator fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {

        // padding(0.dp, 10.dp) means no horizontal padding and 10dp above and below.
        Row(
            Modifier.padding(0.dp, 10.dp)
        ) {
            // fillMaxWidth is required for TextAlign.Center to center across the whole row and not
            // just within the text's own width.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = headerText,
                fontSize = ComposeUtils.sp(24),
                textAlign = TextAlign.Center
            )
        }

        // Toggles
        ScreenComposables.SettingToggle(settings, forceCloseSaveToggle, "disable_force_close_save")
        // Each toggle pairs a caller-supplied label with a fixed key string. Rows appear in call
        // order, so reordering these calls reorders the screen.
        ScreenComposables.SettingToggle(settings, allLibsToggle, "all_libs")
        ScreenComposables.SettingToggle(settings, granularQualityToggle, "show_granular_quality")
        ScreenComposables.SettingToggle(settings, surfaceRefreshToggle, "show_app_surfacereferesh")
        ScreenComposables.SettingToggle(settings, agameDownscaleToggle, "show_agamedownscale")
        ScreenComposables.SettingToggle(settings, experimentVarsToggle, "show_experi_vars")
        ScreenComposables.SettingToggle(settings, unsuitableVarsToggle, "show_unsuitable_vars")
        ScreenComposables.SettingToggle(settings, cpuManagerToggle, "show_cpu_mgr")
        ScreenComposables.SettingToggle(settings, displayManagerToggle, "show_disp_mgr")
        ScreenComposables.SettingToggle(settings, disovrlowfrToggle, "disovrlowfr")
        ScreenComposables.SettingToggle(settings, floatingBackButtonToggle, "show_floating_back_button")

        // The 10dp vertical padding separates the body text from the toggles above and the footer
        // below.
        Row(
            Modifier.padding(0.dp, 10.dp)
        ) {
            Text(
                text = bodyText,
                fontSize = ComposeUtils.sp(16)
            )
        }

        // Zero padding keeps the footer directly under the body row's bottom padding.
        Row(
            Modifier.padding(0.dp, 0.dp)
        ) {
            Text(
                text = footerText,
                fontSize = ComposeUtils.sp(16)
            )
        }
    }
}
