@file:Suppress("INVISIBLE_REFERENCE")

package app.settings.ui

import androidx.compose.material3.CircularIndicatorDiameter
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.jvm.internal.Lambda

/**
 * The draw lambda of material3's indeterminate CircularProgressIndicator: the track, then the
 * arc from the animated start and end angles, turned by the rotation and base rotation.
 */
class RingProgressDrawer(
    val trackColor: Long,
    val strokeStyle: Stroke,
    rotationState: State<*>,
    endAngleState: State<*>,
    startAngleState: State<*>,
    baseRotationState: State<*>,
    val strokeWidth: Float,
    val color: Long,
) : Lambda<Unit>(1), Function1<DrawScope, Unit> {

    val rotationState: State<*> = rotationState
    val endAngleState: State<*> = endAngleState
    val startAngleState: State<*> = startAngleState
    val baseRotationState: State<*> = baseRotationState

    override fun invoke(scope: DrawScope) {
        // Full track circle first, then the moving arc on top.
        scope.drawCircularIndicator(0f, 360f, trackColor, strokeStyle)

        val rotation = (rotationState.value as Number).toFloat()
        // The rotation state becomes a rotating start angle: a rotation of 2 gives 432 % 360 = 72
        // degrees.
        val startAngle = (rotation * 216f) % 360f
        // The arc length is the gap between the start and end angles, whichever is larger.
        val arc = Math.abs((endAngleState.value as Number).toFloat() - (startAngleState.value as Number).toFloat())
        // The -90 shifts the origin back by a quarter turn before the base rotation is added.
        val wrapped = (baseRotationState.value as Number).toFloat() + (startAngle + -90f)
        val openEnd = (startAngleState.value as Number).toFloat() + wrapped

        // Non-butt caps extend past the arc ends, so shift the start by half a cap in degrees.
        val capExtra = if (strokeStyle.cap == StrokeCap.Butt)
            0f
        else {
            val radius = CircularIndicatorDiameter.value / 2
            // This is half the stroke width expressed as an angle: a width of 4 on a radius of 20
            // is 0.2 rad × 57.29578 / 2 ≈ 5.73 degrees.
            strokeWidth / radius * 57.29578f / 2f
        }

        // The sweep is at least 0.1 degrees, so equal start and end angles still draw a sliver.
        scope.drawCircularIndicator(openEnd + capExtra, Math.max(arc, 0.1f), color, strokeStyle)
    }
}

/**
 * material3's private drawCircularIndicator: an arc of [sweep] degrees from [startAngle], centred on
 * the stroke so that it stays inside the drawing area. Its file reaches it through a synthetic
 * accessor, which only reflection can call.
 */
private fun DrawScope.drawCircularIndicator(startAngle: Float, sweep: Float, color: Long, stroke: Stroke) {
    drawCircularIndicatorAccessor.invoke(null, this, startAngle, sweep, color, stroke)
}

/** The accessor of [drawCircularIndicator], looked up once: it is called on every frame the ring draws. */
private val drawCircularIndicatorAccessor = Class.forName("androidx.compose.material3.ProgressIndicatorKt").getMethod(
    "access\$drawCircularIndicator-42QJj7c", DrawScope::class.java, Float::class.java, Float::class.java, Long::class.java, Stroke::class.java
)
