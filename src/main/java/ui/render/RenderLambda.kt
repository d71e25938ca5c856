package ui.render

import anim.Animated
import drawing.DrawHelpers
import geometry.BoxRect
import geometry.SizeHelpers
import graphics.PaintBrush
import helpers.ComposeHelpers
import input.OffsetMap
import input.TextValue
import kotlin.jvm.internal.Lambda
import mathutil.MathHelpers
import node.NodeDrawScope
import popup.PopupOptions
import popup.PopupWindowLayout
import results.ResultRegistry
import runtime.DisposeResult
import runtime.StateHolder
import ui.textfield.CursorDefaults
import ui.textfield.TextFieldState
import unit.LayoutDir

/**
 * One class serves several lambdas. What each field holds, and which path runs, depends on kind.
 */
class RenderLambda(
    @JvmField val receiver: Any?,
    @JvmField val source: Any?,
    @JvmField val tag: Any?,
    @JvmField val target: Any?,
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The argument order differs from the parameter order on purpose: testTag goes into tag and
     * properties into target, matching the casts in createNode.
     */
    constructor(
        popup: PopupWindowLayout,
        onDismiss: () -> Unit,
        properties: PopupOptions,
        testTag: String,
        layoutDirection: LayoutDir,
    ) : this(popup, onDismiss, testTag, properties, layoutDirection, 2)

    @Suppress("UNCHECKED_CAST")
    fun createNode(): DisposeResult {
        // Every nonzero kind, including 2, takes the popup path. Only kind 0 registers a launcher.
        if (kind != 0) {
            val p = receiver as PopupWindowLayout
            // The view is added to the window manager before its parameters are updated.
            p.windowManager.addView(p, p.layoutParams)
            p.updateParameters(source as () -> Unit, target as PopupOptions, tag as String, owner as LayoutDir)
            return EffectDisposer(6, p)
        }
        val a = receiver as LauncherHolder
        val f = (source as ResultRegistry).register(
            tag as String, target as ComposeHelpers,
            ResultCallback(0, owner as StateHolder)
        )
        a.launcher = f
        return EffectDisposer(0, a)
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return createNode()
            1 -> {
                val drawScope = p1 as NodeDrawScope
                drawScope.drawContent()
                val fraction =
                    ((receiver as Animated).value() as Number).toFloat().coerceIn(0f, 1f)
                if (fraction != 0f) {
                    // The selection start sits in the upper 32 bits of the packed range.
                    val cursorRect =
                        (source as OffsetMap).toTransformed(((tag as TextValue).selection shr 32).toInt())
                    val startRect =
                        (target as TextFieldState).layoutResult()?.value?.cursorRect(cursorRect)
                            ?: BoxRect(0f, 0f, 0f, 0f)
                    val cursorWidth = drawScope.toPx(CursorDefaults.width)
                    // Clamp x so a line of width w stays inside the canvas. For canvas width 100
                    // and w 4, x ends up in [2, 98].
                    val cursorLeft =
                        (startRect.left + cursorWidth / 2).coerceAtMost(SizeHelpers.width(drawScope.size()) - cursorWidth / 2)
                    // Applied last, so the left bound wins when the canvas is narrower than the
                    // cursor.
                    val x = cursorLeft.coerceAtLeast(cursorWidth / 2)
                    DrawHelpers.drawLine(
                        drawScope, owner as PaintBrush, MathHelpers.packOffset(x, startRect.top),
                        MathHelpers.packOffset(x, startRect.bottom), cursorWidth, fraction, 432
                    )
                }
                return Unit
            }
            else -> return createNode()
        }
    }
}
