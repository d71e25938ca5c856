package app.ui

import helpers.ComposeHelpers
import kotlin.jvm.internal.Lambda
import nodes.NodeUpdater

class ExpandableLambda(
    @JvmField val `$receiver`: e1.e_2,
    @JvmField val `$expanded$delegate`: i0.c1_2,
    @JvmField val `$dispatcher`: Int,
) : Lambda<Any?>(2), q8.e_2 {
    fun content(c: i0.k_2?, i: Int) {
        val empty = androidx.lifecycle.l0_2.C
        val modifier = u0.k_2.b
        // Nothing changed and the composer may skip: jump to the group end
        if ((i and 0xb) == 2) {
            // Example: i = 2 or 6 gives 2 and may skip; i = 3 gives 3 and always recomposes.
            val skipping = c as i0.o_2
            if (skipping.F()) {
                skipping.T()
                return
            }
        }
        val composer = c as i0.o_2
        // Remembered click handler, recreated when the state changes
        composer.Y(1157296644)
        val changed = composer.g(`$expanded$delegate`)
        val remembered = composer.O()
        // `$dispatcher` picks the factory and its number; 0–9 have their own branches and any
        // other value takes the last one. Every branch keeps the remembered value unless the state
        // changed or the slot is still `empty`.
        val f: Any? = when (`$dispatcher`) {
            0 -> if (changed || remembered === empty) ComposeHelpers.composableLambda(`$expanded$delegate`, 4, composer) else remembered
            1 -> if (changed || remembered === empty) ComposeHelpers.composableLambda(`$expanded$delegate`, 9, composer) else remembered
            2 -> if (changed || remembered === empty) ComposeHelpers.composableLambda(`$expanded$delegate`, 14, composer) else remembered
            3 -> if (changed || remembered === empty) ComposeHelpers.composableLambda(`$expanded$delegate`, 19, composer) else remembered
            4 -> if (changed || remembered === empty) ComposeHelpers.composableLambda(`$expanded$delegate`, 24, composer) else remembered
            5 -> if (changed || remembered === empty) {
                val action = ToggleAction(`$expanded$delegate`, 1)
                // Only this branch stores the new value itself through `l0`; the others pass the
                // composer to their helper.
                composer.l0(action)
                action
            } else remembered
            6 -> if (changed || remembered === empty) NodeUpdater.nodeLambda(`$expanded$delegate`, 4, composer) else remembered
            7 -> if (changed || remembered === empty) NodeUpdater.nodeLambda(`$expanded$delegate`, 9, composer) else remembered
            8 -> if (changed || remembered === empty) NodeUpdater.nodeLambda(`$expanded$delegate`, 14, composer) else remembered
            9 -> if (changed || remembered === empty) NodeUpdater.nodeLambda(`$expanded$delegate`, 19, composer) else remembered
            else -> if (changed || remembered === empty) NodeUpdater.nodeLambda(`$expanded$delegate`, 28, composer) else remembered
        }
        composer.s(false)
        // `f` must be a `q8.a_2`, otherwise this cast throws.
        g0.p1_2.b(`$receiver`, "expand", androidx.compose.foundation.a_2.g(modifier, f as q8.a_2), 0L, composer, 48, 8)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A null `p1` passes this cast but fails the non-null cast in `content`; `p2` must be a
        // `Number`.
        content(p1 as i0.k_2?, (p2 as Number).toInt())
        return e8.k_2.a
    }
}
