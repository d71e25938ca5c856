package app.settings.ui

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import app.ui.LocalizationUtils
import app.ui.compose
import kotlin.jvm.internal.Lambda

// One shared lambda class; kind selects which body runs.
class ButtonLambda(@JvmField val kind: Int) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {

    /**
     * Kinds 0 to 2 are the text field's transition specs (material3 TextField's label and placeholder
     * animations): only kind 1 picks a spec by the phase change; every other kind, including 0 and 2,
     * falls through to the 150 ms tween at the end.
     */
    fun transitionSpec(segment: Transition.Segment<*>, composer: Composer): FiniteAnimationSpec<Float> {
        when (this.kind) {
            1 -> {
                // The first two checks pass the same pair of states in opposite order, so they are
                // separate cases.
                if (segment.matches(InputPhase.Focused, InputPhase.UnfocusedEmpty)) {
                    return tween(67, 0, LinearEasing)
                }
                // A move into the focused state and a change from non-empty to empty both give the
                // 83 ms tween after a 67 ms delay.
                return if (segment.matches(InputPhase.UnfocusedEmpty, InputPhase.Focused) ||
                    segment.matches(InputPhase.UnfocusedNotEmpty, InputPhase.UnfocusedEmpty)
                ) {
                    TweenSpec(83, 67, LinearEasing)
                } else {
                    // Any phase change not matched above gets a spring, so a new state pair needs
                    // its own check placed before this line.
                    spring()
                }
            }

            else -> {
            }
        }
        // A tween of 150 ms with no delay.
        return tween(150)
    }

    /**
     * The kind must be 3 or higher here; a new kind needs its own branch, or it shows the text in
     * the else branch.
     */
    fun drawContent(scope: RowScope, composer: Composer, changed: Int) {
        when (this.kind) {
            // Some keys pass a fallback text, others none (they show the key until a language is
            // loaded).
            3 -> composer.compose { Text(LocalizationUtils.localize("verify_and_save")) }
            4 -> composer.compose { Text(LocalizationUtils.localize("save", "Save")) }
            5 -> composer.compose { Text(LocalizationUtils.localize("delete_config", "Delete Config")) }
            6 -> composer.compose { Text(LocalizationUtils.localize("ok", "OK")) }
            7 -> composer.compose { Text(LocalizationUtils.localize("delete", "Delete")) }
            8 -> composer.compose { Text(LocalizationUtils.localize("cancel", "Cancel")) }
            9 -> composer.compose { Text(LocalizationUtils.localize("backup")) }
            10 -> composer.compose { Text(LocalizationUtils.localize("restore")) }
            11 -> composer.compose { Text(LocalizationUtils.localize("launch_daemon", "Launch Daemon")) }
            12 -> composer.compose { Text(LocalizationUtils.localize("kill_daemon", "Kill Daemon")) }
            13 -> composer.compose { Text(LocalizationUtils.localize("save")) }
            14 -> composer.compose { Text(LocalizationUtils.localize("account", "Account")) }
            15 -> composer.compose { Text(LocalizationUtils.localize("account_google", "Account (Google)")) }
            16 -> composer.compose { Text(LocalizationUtils.localize("account_external_browser", "Account (External Browser)")) }
            17 -> composer.compose { Text(LocalizationUtils.localize("account_app_link", "Account (App Link)")) }
            // Fixed text, not localized.
            18 -> composer.compose { Text("App Links Permission") }
            19 -> composer.compose { Text(LocalizationUtils.localize("home_page", "Home Page")) }
            20 -> composer.compose { Text(LocalizationUtils.localize("generate_report", "Generate Report")) }
            21 -> composer.compose { Text(LocalizationUtils.localize("refresh_rate_fps_overlay")) }
            22 -> composer.compose { Text(LocalizationUtils.localize("power_metrics_overlay", "Power Metrics Overlay")) }
            23 -> composer.compose { Text("NTSync Checker") }
            24 -> composer.compose { Text(LocalizationUtils.localize("remove_qgl_config")) }
            25 -> composer.compose { Text("Reset EULA") }
            26 -> composer.compose { Text(LocalizationUtils.localize("remove_config_tap_5_times")) }
            27 -> composer.compose { Text("Bench CPU Latency") }
            // Only this kind sets a font weight.
            28 -> composer.compose { Text("Dump SurfaceFlinger", fontWeight = FontWeight.Bold) }
            else -> composer.compose { Text("Google and Android") }
        }
    }

    /**
     * scope and composer must match the kind: a Transition.Segment for kinds 0 to 2, RowScope for the rest,
     * with Composer always second.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        when (this.kind) {
            // Transition-spec kinds return the spec and ignore changed.
            0, 1, 2 -> return transitionSpec(scope as Transition.Segment<*>, composer as Composer)
            else -> drawContent(scope as RowScope, composer as Composer, (changed as Number).toInt())
        }
        // Reached only by drawing kinds, which need changed to be a non-null Number or the cast fails.
        return Unit
    }

    /**
     * Each instance is shared and keeps no state beyond its kind, so the same object can be passed
     * to many call sites.
     */
    companion object {
        @JvmField
        val LabelTransitionSpec = ButtonLambda(0)
        @JvmField
        val PlaceholderOpacitySpec = ButtonLambda(1)
        @JvmField
        val PrefixSuffixOpacitySpec = ButtonLambda(2)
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
        val ResetEulaButton = ButtonLambda(25)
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

/**
 * Stand-in for material3's InputPhase (the text field's phases), which is private to its file;
 * [matches] compares phases by name, so the library's own phases match too.
 */
enum class InputPhase { Focused, UnfocusedEmpty, UnfocusedNotEmpty }

/** True when this segment goes from [initial] to [target], as Transition.Segment.isTransitioningTo, by name. */
fun Transition.Segment<*>.matches(initial: InputPhase, target: InputPhase): Boolean =
    initialState.toString() == initial.name && targetState.toString() == target.name
