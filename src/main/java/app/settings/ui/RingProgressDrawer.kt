package app.settings.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.jvm.internal.Lambda

class RingProgressDrawer(
    val color: Long,
    val strokeStyle: Stroke,
    sweepState: r.i0_2,
    startState: r.i0_2,
    endState: r.i0_2,
    offsetState: r.i0_2,
    val strokeWidth: Float,
    val arcColor: Long,
) : Lambda<Unit>(1), Function1<DrawScope, Unit> {

    val sweepState: State<*> = sweepState
    val startState: State<*> = startState
    val endState: State<*> = endState
    val offsetState: State<*> = offsetState

    override fun invoke(scope: DrawScope) {
        // Full track circle first, then the moving arc on top.
        g0.u2_2.c(scope, 0f, 360f, color, strokeStyle)

        val sweep = (sweepState.value as Number).toFloat()
        // The sweep state becomes a rotating start angle: a sweep of 2.0 gives 432 % 360 = 72
        // degrees.
        val startAngle = (sweep * 216f) % 360f
        // The arc length is the gap between the start and end states, whichever is larger.
        val arc = Math.abs((startState.value as Number).toFloat() - (endState.value as Number).toFloat())
        // The -90 shifts the origin back by a quarter turn before the offset state is added.
        val wrapped = (offsetState.value as Number).toFloat() + (startAngle + -90f)
        val openEnd = (endState.value as Number).toFloat() + wrapped

        // Non-butt caps extend past the arc ends, so shift the start by half a cap in degrees.
        val capExtra = if (strokeStyle.cap == StrokeCap.Butt)
            0f
        else {
            val radius = g0.u2_2.e / 2
            // This is half the stroke width expressed as an angle: a width of 4 on a radius of 20
            // is 0.2 rad × 57.29578 / 2 ≈ 5.73 degrees.
            val raw = strokeWidth / radius * 57.29578f / 2f
            raw
        }

        // The sweep is at least 0.1 degrees, so equal start and end states still draw a sliver.
        g0.u2_2.c(scope, openEnd + capExtra, Math.max(arc, 0.1f), arcColor, strokeStyle)
    }
}
