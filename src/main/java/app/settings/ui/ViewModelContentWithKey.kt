@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.settings.ui

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.createHandleImage
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.scale
import app.ui.compose
import kotlin.jvm.internal.Lambda

/**
 * Kinds 0 to 2: material3 Slider's default track lambda (SliderDefaults.Track with the slider's
 * colours, [key]). Other kinds: foundation's selection-handle draw modifier, drawn when the
 * [key] function says the icon is visible, mirrored for a left handle ([enabled]).
 */
class ViewModelContentWithKey(
    val kind: Int,
    val key: Any?,
    val enabled: Boolean,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    fun renderTrack(scope: SliderState?, composer: Composer, changed: Int) {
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
        composer.compose { SliderDefaults.Track(scope!!, colors = key as SliderColors? ?: SliderDefaults.colors(), enabled = enabled) }
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // Kinds 0 to 2 share one rendering path. Any other kind builds a Modifier.
            0, 1, 2 -> {
                renderTrack(p1 as SliderState?, p2 as Composer, (p3 as Number).toInt())
                return Unit
            }

            else -> {
                // Modifier factory: draws with a callback remembered per color, action and flag
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                composer.startReplaceableGroup(-196777734)
                val handleColor = composer.consume(LocalTextSelectionColors).handleColor
                composer.startReplaceableGroup(-433018279)
                @Suppress("UNCHECKED_CAST")
                val action = key as Function0<Boolean>?
                val invalid = composer.changed(handleColor) or composer.changedInstance(action) or composer.changed(enabled)
                // The drawer is rebuilt when the handle color, the action instance or enabled
                // changes, or while the slot holds the Composer.Empty sentinel. Otherwise the
                // remembered drawer is reused.
                var drawer = composer.rememberedValue()
                if (invalid || drawer == Composer.Empty) {
                    drawer = SelectionHandleDrawer(handleColor, action, enabled)
                    composer.updateRememberedValue(drawer)
                }
                val draw = drawer as SelectionHandleDrawer
                composer.endReplaceableGroup()
                val result = modifier.drawWithCache(draw)
                composer.endReplaceableGroup()
                return result
            }
        }
    }
}

/**
 * Stand-in for foundation's package-private drawWithCache lambda of drawSelectionHandle: the
 * handle image tinted [handleColor] over the content while [iconVisible] says so, mirrored when
 * [isLeft].
 */
private class SelectionHandleDrawer(
    val handleColor: Color,
    val iconVisible: Function0<Boolean>?,
    val isLeft: Boolean,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult = with(scope) {
        val handleImage = createHandleImage(size.width / 2f)
        val colorFilter = ColorFilter.tint(handleColor)
        onDrawWithContent {
            drawContent()
            if (iconVisible?.invoke() != true) return@onDrawWithContent
            if (isLeft) scale(-1f, 1f) { drawImage(handleImage, colorFilter = colorFilter) } else drawImage(handleImage, colorFilter = colorFilter)
        }
    }
}
