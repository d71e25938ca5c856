package app.settings.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda that re-invokes one of three composables with the captured arguments;
 * [kind] selects which one.
 */
class ComposableSlot private constructor(
    val kind: Int,
    val bits: Int,
    val changed: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val flag: Boolean,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Kind 1 stores label, items and selected in the first three slots and the two callbacks in
     * the last two, in the order renderContent reads them back.
     */
    constructor(
        label: String?,
        items: List<*>?,
        selected: Any?,
        onFirst: Function1<*, *>?,
        onSecond: Function1<*, *>?,
        flag: Boolean,
        bits: Int,
        changed: Int,
    ) : this(1, bits, changed, label, items, selected, onFirst, onSecond, flag)

    /**
     * Kind 2 puts value in the third slot; renderContent passes flag between the second and third
     * slots when calling m7.e_2.a.
     */
    constructor(
        item: m7.f_2?,
        label: String?,
        flag: Boolean,
        value: String?,
        onFirst: Function1<*, *>?,
        onSecond: Function1<*, *>?,
        bits: Int,
        changed: Int,
    ) : this(2, bits, changed, item, label, value, onFirst, onSecond, flag)

    /**
     * Kind 0 puts colors and interactionSource in slots four and five, and passes flag separately
     * between the third and fourth.
     */
    constructor(
        state: ToggleableState?,
        onClick: Function0<*>?,
        modifier: Modifier?,
        flag: Boolean,
        colors: g0.m0_2?,
        interactionSource: MutableInteractionSource?,
        bits: Int,
        changed: Int,
    ) : this(0, bits, changed, state, onClick, modifier, colors, interactionSource, flag)

    /**
     * The changed argument is not read; every branch passes the captured changed mask, and bits
     * always has its lowest bit set before it reaches D1.
     */
    fun renderContent(composer: Composer, changed: Int) {
        when (kind) {
            0 -> g0.r0_2.c(
                first as ToggleableState?,
                second as Function0<*>?,
                third as Modifier?,
                flag,
                fourth as g0.m0_2?,
                fifth as MutableInteractionSource?,
                composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(bits or 1),
                this.changed,
            )

            1 -> f8.w_2.h(
                first as String?,
                second as List<*>?,
                third,
                fourth as Function1<*, *>?,
                fifth as Function1<*, *>?,
                flag,
                composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(bits or 1),
                this.changed,
            )

            else -> m7.e_2.a(
                first as m7.f_2?,
                second as String?,
                flag,
                third as String?,
                fourth as Function1<*, *>?,
                fifth as Function1<*, *>?,
                composer,
                androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(bits or 1),
                this.changed,
            )
        }
    }

    /**
     * p2 is forwarded, but renderContent does not use it.
     */
    override fun invoke(p1: Composer, p2: Int) {
        renderContent(p1, p2 as Int)
    }
}
