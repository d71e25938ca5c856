package app.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.animation.ComponentSize
import app.animation.FixedSize
import app.animation.FocusStateScope
import app.animation.ShapeDefaults
import app.compose.ComposeUtils
import app.text.icon
import app.ui.LocalizationUtils
import kotlin.jvm.internal.Lambda

// One shared lambda class; kind selects which body runs.
class ButtonLambda(@JvmField val kind: Int) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {

    /**
     * Only kind 1 chooses a size by focus change; every other kind, including 0 and 2, falls
     * through to the fixed width at the end.
     */
    fun resolveSize(focusState: FocusStateScope, composer: Composer): ComponentSize {
        when (this.kind) {
            1 -> {
                // The first two checks pass the same pair of states in opposite order, so they are
                // separate cases.
                if (focusState.matches(FocusState.Focused, FocusState.UnfocusedEmpty)) {
                    return ComposeUtils.fixedSize(67, 0, ShapeDefaults.standard, 2)
                }
                // A move into the focused state and a change from non-empty to empty both give the
                // 83 by 67 size.
                return if (focusState.matches(FocusState.UnfocusedEmpty, FocusState.Focused) ||
                    focusState.matches(FocusState.UnfocusedNotEmpty, FocusState.UnfocusedEmpty)
                ) {
                    FixedSize(0x53, 0x43, ShapeDefaults.standard)
                } else {
                    // Any focus change not matched above gets this size, so a new state pair needs
                    // its own check placed before this line.
                    ComposeUtils.componentSize(0f, null, 7)
                }
            }

            else -> {
            }
        }
        // 0x96 is a width of 150 with no height.
        return ComposeUtils.fixedSize(0x96, 0, null, 6)
    }

    /**
     * The kind must be 3 or higher here; a new kind needs its own branch, or it shows the text in
     * the else branch.
     */
    fun drawContent(scope: RowScope, composer: Composer, changed: Int) {
        when (this.kind) {
            // Some keys pass a fallback text with 4, others pass null with 6; keep the fallback
            // and its flag paired when moving a key between styles.
            3 -> AppFlags.text(LocalizationUtils.localize("verify_and_save", null, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            4 -> AppFlags.text(LocalizationUtils.localize("save", "Save", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            5 -> AppFlags.text(LocalizationUtils.localize("delete_config", "Delete Config", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            6 -> AppFlags.text(LocalizationUtils.localize("ok", "OK", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            7 -> AppFlags.text(LocalizationUtils.localize("delete", "Delete", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            8 -> AppFlags.text(LocalizationUtils.localize("cancel", "Cancel", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            9 -> AppFlags.text(LocalizationUtils.localize("backup", null, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            10 -> AppFlags.text(LocalizationUtils.localize("restore", null, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            11 -> AppFlags.text(LocalizationUtils.localize("launch_daemon", "Launch Daemon", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            12 -> AppFlags.text(LocalizationUtils.localize("kill_daemon", "Kill Daemon", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            13 -> AppFlags.text(LocalizationUtils.localize("save", null, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            14 -> AppFlags.text(LocalizationUtils.localize("account", "Account", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            15 -> AppFlags.text(LocalizationUtils.localize("account_google", "Account (Google)", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            16 -> AppFlags.text(LocalizationUtils.localize("account_external_browser", "Account (External Browser)", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            17 -> AppFlags.text(LocalizationUtils.localize("account_app_link", "Account (App Link)", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            // Fixed text, not localized, is passed with 6 instead of 0 in the first trailing
            // argument.
            18 -> AppFlags.text("App Links Permission", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            19 -> AppFlags.text(LocalizationUtils.localize("home_page", "Home Page", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            20 -> AppFlags.text(LocalizationUtils.localize("generate_report", "Generate Report", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            21 -> AppFlags.text(LocalizationUtils.localize("refresh_rate_fps_overlay", null, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            22 -> AppFlags.text(LocalizationUtils.localize("power_metrics_overlay", "Power Metrics Overlay", 4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            23 -> AppFlags.text("NTSync Checker", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            24 -> AppFlags.text(LocalizationUtils.localize("remove_qgl_config", null, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            25 -> AppFlags.text("Reset EULA", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            26 -> AppFlags.text(LocalizationUtils.localize("remove_config_tap_5_times", null, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            27 -> AppFlags.text("Bench CPU Latency", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
            // Only this kind passes a sixth argument, and both trailing masks differ from the
            // other kinds because of it.
            28 -> AppFlags.text("Dump SurfaceFlinger", null, 0L, 0L, null, icon.emphasis, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038)
            else -> AppFlags.text("Google and Android", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        }
    }

    /**
     * p1 and p2 must match the kind: FocusStateScope for kinds 0 to 2, RowScope for the rest, with
     * Composer always second.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (this.kind) {
            // Sizing kinds return the size and ignore p3.
            0, 1, 2 -> return resolveSize(p1 as FocusStateScope, p2 as Composer)
            else -> drawContent(p1 as RowScope, p2 as Composer, (p3 as Number).toInt())
        }
        // Reached only by drawing kinds, which need p3 to be a non-null Number or the cast fails.
        return Unit
    }

    /**
     * Each instance is shared and keeps no state beyond its kind, so the same object can be passed
     * to many call sites.
     */
    companion object {
        @JvmField
        val SpacerLambda = ButtonLambda(0)
        @JvmField
        val TextFieldShapeLambda = ButtonLambda(1)
        @JvmField
        val PlaceholderLambda = ButtonLambda(2)
        @JvmField
        val VerifyAndSaveButton = ButtonLambda(3)
        @JvmField
        val SaveButton = ButtonLambda(4)
        @JvmField
        val DeleteConfigButton = ButtonLambda(5)
        @JvmField
        val OkButton = ButtonLambda(6)
        @JvmField
        val DeleteTextButton = ButtonLambda(7)
        @JvmField
        val CancelTextButton = ButtonLambda(8)
        @JvmField
        val BackupButton = ButtonLambda(9)
        @JvmField
        val RestoreButton = ButtonLambda(10)
        @JvmField
        val LaunchDaemonButton = ButtonLambda(11)
        @JvmField
        val KillDaemonButton = ButtonLambda(12)
        @JvmField
        val SaveDefaultButton = ButtonLambda(13)
        @JvmField
        val AccountButton = ButtonLambda(14)
        @JvmField
        val GoogleAccountButton = ButtonLambda(15)
        @JvmField
        val ExternalBrowserAccountButton = ButtonLambda(16)
        @JvmField
        val AppLinkAccountButton = ButtonLambda(17)
        @JvmField
        val AppLinksPermissionButton = ButtonLambda(18)
        @JvmField
        val HomePageButton = ButtonLambda(19)
        @JvmField
        val GenerateReportButton = ButtonLambda(20)
        @JvmField
        val RefreshRateOverlayButton = ButtonLambda(21)
        @JvmField
        val PowerMetricsOverlayButton = ButtonLambda(22)
        @JvmField
        val NtSyncCheckerButton = ButtonLambda(23)
        @JvmField
        val RemoveQglConfigButton = ButtonLambda(24)
        @JvmField
        val RemoveConfigTapButton = ButtonLambda(26)
        @JvmField
        val BenchCpuLatencyButton = ButtonLambda(27)
        @JvmField
        val DumpSurfaceFlingerButton = ButtonLambda(28)
        /**
         * Kind 29 has no branch of its own in drawContent and relies on the else text.
         */
        @JvmField
        val GoogleAndAndroidButton = ButtonLambda(29)
    }
}
