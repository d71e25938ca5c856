@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.lambdas

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import kotlin.jvm.internal.Lambda

// foundation's lazy list measure: lays out with the given size plus the extra space (the content
// padding), constrained to [constraints].
class LayoutLambda(
    val measureScope: LazyLayoutMeasureScope,
    val constraints: Constraints,
    val extraWidth: Int,
    val extraHeight: Int
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val width = (p1 as Number).toInt()
        val height = (p2 as Number).toInt()
        val placement = p3 as Function1<Placeable.PlacementScope, Unit>
        // For example, width 100 with extraWidth 16 passes 116 to constrainWidth. Height is
        // handled the same way through constrainHeight.
        val constrainedWidth = constraints.constrainWidth(width + extraWidth)
        val constrainedHeight = constraints.constrainHeight(height + extraHeight)
        return measureScope.layout(constrainedWidth, constrainedHeight, emptyMap(), placement)
    }
}
