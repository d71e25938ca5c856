package app.settings.ui

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import app.ui.composeValue
import kotlin.jvm.internal.Lambda

/**
 * material3 TextField's label colour lambda: the colour by state (disabled, error, focused,
 * unfocused) of [colors], for any input phase.
 */
class ToggleColorState(
    val interactionSource: InteractionSource,
    val colors: TextFieldColors,
    val enabled: Boolean,
    val isError: Boolean,
) : Lambda<Color>(3), Function3<InputPhase, Composer, Int, Color> {

    /**
     * Both replaceable groups opened here must close in reverse order before returning. The inner
     * one closes right after the color state is obtained.
     */
    override fun invoke(phase: InputPhase, composer: Composer, changed: Int): Color {
        composer.startReplaceableGroup(-502832279)
        composer.startReplaceableGroup(1167161306)
        val focused = composer.composeValue { interactionSource.collectIsFocusedAsState() }
        // A disabled field always uses the disabled colour. An enabled one uses the error colour
        // when isError is set, and otherwise the focused or unfocused colour depending on the
        // interaction state read from interactionSource.
        val target = if (!enabled) {
            colors.disabledLabelColor
        } else if (isError) {
            colors.errorLabelColor
        } else if (focused.value) {
            colors.focusedLabelColor
        } else {
            colors.unfocusedLabelColor
        }
        val state = composer.composeValue { rememberUpdatedState(target) }
        composer.endReplaceableGroup()
        // The color is unpacked to its raw Long here and wrapped again after the outer group
        // closes.
        val raw = state.value.value
        composer.endReplaceableGroup()
        return Color(raw)
    }
}
