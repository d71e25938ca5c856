package app.lambdas

import kotlin.jvm.internal.Lambda

// Lays out with the given size plus the extra space, constrained to [constraints].
class LayoutLambda(
    val measureScope: x.t_2,
    val constraints: Long,
    val extraWidth: Int,
    val extraHeight: Int
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val width = (p1 as Number).toInt()
        val height = (p2 as Number).toInt()
        val placement = p3 as Function1<Any?, Unit>
        // For example, width 100 with extraWidth 16 passes 116 to T together with constraints.
        // Height is handled the same way through S.
        val constrainedWidth = o7.c_2.T(constraints, width + extraWidth)
        val constrainedHeight = o7.c_2.S(constraints, height + extraHeight)
        return (measureScope as x.u_2).E(constrainedWidth, constrainedHeight, emptyMap(), placement)
    }
}
