package app.settings.ui

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda

class ToggleColorState(
    val transition: InteractionSource,
    val colors: g0.i4_2,
    val checked: Boolean,
    val enabledFlag: Boolean,
) : Lambda<Color>(3), Function3<g0.q1_2, Composer, Int, Color> {

    /**
     * Both replaceable groups opened here must close in reverse order before returning. The inner
     * one closes right after the color state is obtained.
     */
    override fun invoke(focus: g0.q1_2, composer: Composer, value: Int): Color {
        composer.startReplaceableGroup(-502832279)
        val set = colors
        composer.startReplaceableGroup(1167161306)
        val animation = u5.a_2.d0(transition, composer, 0)
        // Unchecked always uses z. Checked uses A when enabledFlag is set, and otherwise x or y
        // depending on the interaction state read from transition.
        val target = if (!checked) {
            set.z
        } else if (enabledFlag) {
            set.A
        } else if (animation.value as Boolean) {
            set.x
        } else {
            set.y
        }
        val state = z8.w_2.Z0(target, composer)
        composer.endReplaceableGroup()
        // The color is unpacked to its raw Long here and wrapped again after the outer group
        // closes.
        val raw = (state.getValue() as Color).value
        composer.endReplaceableGroup()
        return Color(raw)
    }
}
