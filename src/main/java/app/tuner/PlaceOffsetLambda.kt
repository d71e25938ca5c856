package app.tuner

import androidx.compose.foundation.layout.WrapContentAccess
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

// Places the placeable at the position returned by the owner's alignment function: the placement
// of a wrap-content node (wrapContentWidth/Height/Size), [owner] being that WrapContentNode.
class PlaceOffsetLambda(
    @JvmField val owner: Modifier.Node,
    @JvmField val wrapperWidth: Int,
    @JvmField val placeable: Placeable,
    @JvmField val wrapperHeight: Int,
    @JvmField val scope: MeasureScope
) : Lambda<Unit>(1), (PlacementScope) -> Unit {
    /**
     * The placeable is aligned within the leftover space: wrapperWidth minus its width by wrapperHeight minus
     * its height. Example: 300 by 200 with a 100 by 50 placeable leaves 200 by 150. The leftover
     * goes negative when the placeable is larger.
     */
    override fun invoke(placementScope: PlacementScope) {
        val alignment = WrapContentAccess.alignmentCallback(owner)
        val width = placeable.width
        val adjustedWidth = wrapperWidth - width
        val height = placeable.height
        val adjustedHeight = wrapperHeight - height
        val offset = IntSize(adjustedWidth, adjustedHeight)
        // The alignment function receives the scope's layout direction, so start and end can flip
        // under right-to-left layouts.
        val result = alignment.invoke(offset, scope.layoutDirection)
        with(placementScope) { placeable.place(result) }
    }
}
