package app.tuner

import app.coroutine.ComposeUtils
import kotlin.jvm.internal.Lambda
import ui.layout.MeasureScope
import ui.layout.PlacementScope
import ui.layout.Placeable
import ui.unit.IntOffset
import ui.unit.IntSize

// Places the placeable at the position returned by the owner's alignment function.
class PlaceOffsetLambda(
    @JvmField val owner: LayoutOwner,
    @JvmField val offsetX: Int,
    @JvmField val placeable: Placeable,
    @JvmField val offsetY: Int,
    @JvmField val scope: MeasureScope
) : Lambda<Unit>(1), (PlacementScope) -> Unit {
    /**
     * The placeable is aligned within the leftover space: offsetX minus its width by offsetY minus
     * its height. Example: 300 by 200 with a 100 by 50 placeable leaves 200 by 150. The leftover
     * goes negative when the placeable is larger.
     */
    override fun invoke(placementScope: PlacementScope) {
        val direction = owner.layoutDirectionFn
        val width = placeable.width
        val adjustedWidth = offsetX - width
        val height = placeable.height
        val adjustedHeight = offsetY - height
        val offset = ComposeUtils.offset(adjustedWidth, adjustedHeight)
        // The alignment function receives the scope's layout direction, so start and end can flip
        // under right-to-left layouts.
        val result = direction.invoke(IntSize(offset), scope.layoutDirection) as IntOffset
        val position = result.packedValue
        PlacementScope.place(placementScope, placeable, position)
    }
}
