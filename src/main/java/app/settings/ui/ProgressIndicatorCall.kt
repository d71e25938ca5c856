package app.settings.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class ProgressIndicatorCall(
    val modifier: Modifier?,
    val color: Long,
    val strokeWidth: Float,
    val trackColor: Long,
    val strokeCap: Int,
    val changed: Int,
    val flags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * The incoming p2 is ignored. The captured changed mask is passed with its lowest bit set, and
     * flags is passed unchanged.
     */
    override fun invoke(p1: Composer, p2: Int) {
        g0.u2_2.a(modifier, color, strokeWidth, trackColor, strokeCap, p1, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed or 1), flags)
    }
}
