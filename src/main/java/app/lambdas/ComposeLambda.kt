package app.lambdas

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

// Calls the composable again with the captured arguments and updated change flags.
class ComposeLambda(
    val modifier: u0.n_2,
    val parentState: w.f0_2,
    val scrollState: v.k0_2,
    val reverseLayout: Boolean,
    val vertical: Boolean,
    val flingBehavior: t.z0_2,
    val enabled: Boolean,
    val depth: Int,
    val anchorSpec: u0.a_2?,
    val bounds: v.g_2?,
    val inset: u0.b_2?,
    val viewport: v.e_2?,
    val callback: Function1<*, *>,
    val flags: Int,
    val startIndex: Int,
    val endIndex: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Bit 0 is always set on the first flag word. startIndex also goes through D1, and
        // endIndex is passed through unchanged.
        u5.a_2.s(
            modifier,
            parentState,
            scrollState,
            reverseLayout,
            vertical,
            flingBehavior,
            enabled,
            depth,
            anchorSpec,
            bounds,
            inset,
            viewport,
            callback,
            composer,
            androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags or 1),
            androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(startIndex),
            endIndex
        )
    }
}
