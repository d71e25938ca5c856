package app.settings.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ViewModelContent(
    val interactionSource: MutableInteractionSource?,
    val colors: g0.k3_2?,
    val enabled: Boolean,
    val kind: Int,
) : Lambda<Unit>(3), Function3<g0.d4_2, Composer, Int, Unit> {

    fun renderViewModelContent(scope: g0.d4_2?, composer: Composer, changed: Int) {
        val host = androidx.lifecycle.l0_2.x
        // Every kind takes the same branch.
        when (kind) {
            else -> {
                // Skips only when the changed bits report no new input and the composer allows
                // skipping. Otherwise the content is recomposed.
                if ((changed and 0x11) == 16) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }
                host.k(interactionSource, null, colors, enabled, 0L, composer, 196608, 18)
            }
        }
    }

    override fun invoke(p1: g0.d4_2, p2: Composer, p3: Int) {
        renderViewModelContent(p1, p2 as Composer, (p3 as Number).toInt())
    }
}
