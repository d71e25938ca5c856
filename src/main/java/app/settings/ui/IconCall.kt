package app.settings.ui

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class IconCall(
    val tint: Long,
    val textStyle: w1.b0_2?,
    val content: Function2<*, *, *>?,
    val changed: Int,
    val flags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // p2 is ignored. changed gets its lowest bit set, and flags is passed through unchanged.
        g0.s4_2.b(tint, textStyle, content, p1, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed or 1), flags)
    }
}
