/*
 * Packs three unrelated jobs into one one-argument lambda whose five untyped slots are cast
 * according to kind. Kind 0 registers an activity result launcher and returns a disposable that
 * unregisters it. Kind 1 draws the content and then an animated text cursor. Any other kind shows
 * a popup, updates its parameters and returns a disposable that disposes and dismisses it. The
 * slots are cast only on use, so a wrong type for a kind fails with ClassCastException at invoke
 * time, not at construction.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package ui.render

import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.text.DefaultCursorThickness
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import kotlin.jvm.internal.Lambda

class LauncherCursorPopupLambda(
    @JvmField val receiver: Any?,
    @JvmField val source: Any?,
    @JvmField val tag: Any?,
    @JvmField val target: Any?,
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The argument order differs from the parameter order on purpose: testTag goes into tag and
     * properties into target, matching the casts in startEffect.
     */
    constructor(
        popup: PopupLayout,
        onDismiss: () -> Unit,
        properties: PopupProperties,
        testTag: String,
        layoutDirection: LayoutDirection,
    ) : this(popup, onDismiss, testTag, properties, layoutDirection, 2)

    /**
     * Serves both effect kinds: zero registers a launcher, and anything else drives a popup.
     * invoke never sends kind 1 here.
     */
    @Suppress("UNCHECKED_CAST")
    fun startEffect(): DisposableEffectResult {
        if (kind != 0) {
            val popup = receiver as PopupLayout
            // The view is added to the window manager (show) before its parameters are updated.
            popup.show()
            // source is the dismiss callback, target the properties, tag the test tag and owner
            // the layout direction, as the secondary constructor places them.
            popup.updateParameters(source as () -> Unit, target as PopupProperties, tag as String, owner as LayoutDirection)
            return object : DisposableEffectResult {
                override fun dispose() {
                    // The popup's composition is disposed before the popup is dismissed.
                    popup.disposeComposition()
                    popup.dismiss()
                }
            }
        }
        val holder = receiver as ActivityResultLauncherHolder<Any?>
        // The callback reads owner's State value each time a result arrives, so the latest handler
        // runs rather than the one present at registration.
        val launcher = (source as ActivityResultRegistry).register(
            tag as String, target as ActivityResultContract<Any?, Any?>,
            ActivityResultCallback { (owner as State<(Any?) -> Unit>).value(it) }
        )
        // The holder keeps the launcher so launches go through it until dispose unregisters it.
        holder.launcher = launcher
        return object : DisposableEffectResult {
            override fun dispose() = holder.unregister()
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return startEffect()
            1 -> {
                val drawScope = p1 as ContentDrawScope
                drawScope.drawContent()
                // The animated value is clamped to 0..1 (1.3 becomes 1, -0.2 becomes 0) and used
                // as the line alpha; at exactly 0 no cursor is drawn.
                val fraction =
                    ((receiver as Animatable<*, *>).value as Number).toFloat().coerceIn(0f, 1f)
                if (fraction != 0f) {
                    val cursorOffset =
                        (source as OffsetMapping).originalToTransformed((tag as TextFieldValue).selection.start)
                    val cursorRect =
                        (target as LegacyTextFieldState).layoutResult?.value?.getCursorRect(cursorOffset)
                            ?: Rect(0f, 0f, 0f, 0f)
                    val cursorWidth = with(drawScope) { DefaultCursorThickness.toPx() }
                    val centerX =
                        (cursorRect.left + cursorWidth / 2).coerceAtMost(drawScope.size.width - cursorWidth / 2)
                    // Keeps the whole stroke inside the draw area. With width 100 and stroke 2, a
                    // left of 99.5 gives a centre of 100.5, capped to 99; a left of -5 gives -4,
                    // raised to 1.
                    val x = centerX.coerceAtLeast(cursorWidth / 2)
                    drawScope.drawLine(
                        owner as Brush, Offset(x, cursorRect.top),
                        Offset(x, cursorRect.bottom), cursorWidth, alpha = fraction
                    )
                }
                // The drawing kind returns Unit, while the effect kinds return their
                // DisposableEffectResult.
                return Unit
            }
            else -> return startEffect()
        }
    }
}
