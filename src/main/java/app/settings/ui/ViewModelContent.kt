/*
 * Draws material3 Slider's default thumb. invoke forwards the slider state, composer and changed
 * bits to renderThumb, which may skip an unchanged group and otherwise composes
 * SliderDefaults.Thumb with the captured interaction source, colours and enabled flag.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.settings.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composer
import app.ui.compose
import kotlin.jvm.internal.Lambda

/** material3 Slider's default thumb lambda: SliderDefaults.Thumb with the slider's colours. */
class ViewModelContent(
    val interactionSource: MutableInteractionSource?,
    val colors: SliderColors?,
    val enabled: Boolean,
    val kind: Int,
) : Lambda<Unit>(3), Function3<SliderState, Composer, Int, Unit> {

    fun renderThumb(scope: SliderState?, composer: Composer, changed: Int) {
        when (kind) {
            else -> {
                // changed 16 gives 16, so a skipping composer skips the group; changed 17 gives 17
                // and always composes.
                if ((changed and 0x11) == 16) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                composer.compose { SliderDefaults.Thumb(interactionSource!!, colors = colors ?: SliderDefaults.colors(), enabled = enabled) }
            }
        }
    }

    override fun invoke(state: SliderState, composer: Composer, changed: Int) {
        renderThumb(state, composer, changed)
    }
}
