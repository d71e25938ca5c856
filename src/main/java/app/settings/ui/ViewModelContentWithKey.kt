package app.settings.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class ViewModelContentWithKey(
    val kind: Int,
    val key: Any?,
    val enabled: Boolean,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    fun renderKeyedContent(scope: g0.d4_2?, composer: Composer, changed: Int) {
        val host = androidx.lifecycle.l0_2.x
        var flags = changed
        // When the caller has not marked scope, it is compared here: 0x4 means changed and 0x2
        // means unchanged.
        if ((changed and 0x6) == 0) {
            flags = changed or if (composer.changed(scope)) 0x4 else 0x2
        }
        // Skips only when no tracked parameter changed and the composer allows skipping.
        if ((flags and 0x13) == 18) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        // Only the scope bits (0xE) are forwarded, combined with the fixed 0x6000.
        host.l(scope, null, key as g0.k3_2?, enabled, composer, flags and 0xE or 0x6000, 2)
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // Kinds 0 to 2 share one rendering path. Any other kind builds a Modifier.
            0, 1, 2 -> {
                renderKeyedContent(p1 as g0.d4_2?, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }

            else -> {
                // Modifier factory: draws with a callback remembered per color, action and flag
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                composer.startReplaceableGroup(-196777734)
                val handleColor = (composer.consume(d0.b1_2.a) as d0.a1_2).a
                composer.startReplaceableGroup(-433018279)
                val action = key as Function0<*>?
                val invalid = composer.changed(handleColor) or composer.changedInstance(action) or composer.changed(enabled)
                // The drawer is rebuilt when the handle color, the action instance or enabled
                // changes, or while the slot holds the l0_2.C sentinel. Otherwise the remembered
                // drawer is reused.
                var drawer = composer.rememberedValue()
                if (invalid || drawer == androidx.lifecycle.l0_2.C) {
                    drawer = d0.f_2(handleColor, action, enabled)
                    composer.updateRememberedValue(drawer)
                }
                val draw = drawer as Function1<*, *>?
                composer.endReplaceableGroup()
                val result = androidx.compose.ui.draw.a_2.e(modifier, draw)
                composer.endReplaceableGroup()
                return result
            }
        }
    }
}
