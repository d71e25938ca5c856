/*
 * Lays out the Settings item from top to bottom in one compose call: a header row, twelve
 * switches, a padded body row and then an unpadded footer row. Each switch pairs a label from the
 * caller with a fixed key, and the call order here is the order on screen. The class keeps no
 * state of its own, so every value shown comes from the constructor or from what SwitchSetting
 * reads.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.settings.ui.SwitchSetting

/**
 * The Settings screen's one lazy-list item: a centered header, the setting switches (each stored in
 * the text store as "1" or "0" under its key), then body and footer text. The caller supplies every
 * label.
 */
class DevSettingsItem(
    private val activity: ComponentActivity,
    private val forceCloseSaveToggle: String,
    private val allLibsToggle: String,
    private val granularQualityToggle: String,
    private val surfaceRefreshToggle: String,
    private val agameDownscaleToggle: String,
    private val experimentVarsToggle: String,
    private val unsuitableVarsToggle: String,
    private val cpuManagerToggle: String,
    private val displayManagerToggle: String,
    private val devVarsToggle: String,
    private val disovrlowfrToggle: String,
    private val floatingBackButtonToggle: String,
    private val headerText: String,
    private val bodyText: String,
    private val footerText: String
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override operator fun invoke(item: LazyItemScope, composer: Composer, changed: Int) = composer.compose {

        // padding(0.dp, 10.dp) means 0 horizontal and 10 vertical, so the header gets 10 dp above
        // and below and no side inset.
        Row(
            Modifier.padding(0.dp, 10.dp)
        ) {
            // fillMaxWidth lets TextAlign.Center centre the header across the whole row rather
            // than within the text's own width.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = headerText,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }

        // Toggles
        SwitchSetting(activity, forceCloseSaveToggle, "disable_force_close_save")
        // The keys are fixed literals; changing one makes the switch read and write a different
        // stored entry, so earlier choices would not be picked up.
        SwitchSetting(activity, allLibsToggle, "all_libs")
        SwitchSetting(activity, granularQualityToggle, "show_granular_quality")
        SwitchSetting(activity, surfaceRefreshToggle, "show_app_surfacereferesh")
        SwitchSetting(activity, agameDownscaleToggle, "show_agamedownscale")
        SwitchSetting(activity, experimentVarsToggle, "show_experi_vars")
        SwitchSetting(activity, unsuitableVarsToggle, "show_unsuitable_vars")
        SwitchSetting(activity, cpuManagerToggle, "show_cpu_mgr")
        SwitchSetting(activity, displayManagerToggle, "show_disp_mgr")
        SwitchSetting(activity, devVarsToggle, "show_dev_vars")
        SwitchSetting(activity, disovrlowfrToggle, "disovrlowfr")
        SwitchSetting(activity, floatingBackButtonToggle, "show_floating_back_button")

        Row(
            Modifier.padding(0.dp, 10.dp)
        ) {
            Text(
                text = bodyText,
                fontSize = 16.sp
            )
        }

        // Zero padding places the footer directly under the body's 10 dp bottom padding.
        Row(
            Modifier.padding(0.dp, 0.dp)
        ) {
            Text(
                text = footerText,
                fontSize = 16.sp
            )
        }
    }
}
