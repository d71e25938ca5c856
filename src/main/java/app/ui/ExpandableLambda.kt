package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.jvm.internal.Lambda

/** The icon ([icon], described "expand") that opens or closes a dropdown when tapped. */
class ExpandableLambda(
    @JvmField val icon: ImageVector,
    @JvmField val expanded: MutableState<Boolean>,
    @JvmField val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    fun content(c: Composer?, i: Int) {
        val empty = Composer.Empty
        val modifier = Modifier
        // Nothing changed and the composer may skip: jump to the group end
        if ((i and 0xb) == 2) {
            // Example: i = 2 or 6 gives 2 and may skip; i = 3 gives 3 and always recomposes.
            val skipping = c as Composer
            if (skipping.skipping) {
                skipping.skipToGroupEnd()
                return
            }
        }
        val composer = c as Composer
        // Remembered click handler, recreated when the state changes
        composer.startReplaceableGroup(1157296644)
        val changed = composer.changed(expanded)
        val remembered = composer.rememberedValue()
        // [kind] picks the factory and its number; 0–9 have their own branches and any
        // other value takes the last one. Every branch keeps the remembered value unless the state
        // changed or the slot is still `empty`.
        val f: Any? = when (kind) {
            0 -> if (changed || remembered === empty) rememberAction(FlagToggle(expanded, 4), composer) else remembered
            1 -> if (changed || remembered === empty) rememberAction(FlagToggle(expanded, 9), composer) else remembered
            2 -> if (changed || remembered === empty) rememberAction(FlagToggle(expanded, 14), composer) else remembered
            3 -> if (changed || remembered === empty) rememberAction(FlagToggle(expanded, 19), composer) else remembered
            4 -> if (changed || remembered === empty) rememberAction(FlagToggle(expanded, 24), composer) else remembered
            5 -> if (changed || remembered === empty) {
                val action = ToggleAction(expanded, 1)
                // Only this branch stores the new value itself; the others pass the composer to
                // rememberAction.
                composer.updateRememberedValue(action)
                action
            } else remembered
            6 -> if (changed || remembered === empty) rememberAction(ToggleStateAction(expanded, 4), composer) else remembered
            7 -> if (changed || remembered === empty) rememberAction(ToggleStateAction(expanded, 9), composer) else remembered
            8 -> if (changed || remembered === empty) rememberAction(ToggleStateAction(expanded, 14), composer) else remembered
            9 -> if (changed || remembered === empty) rememberAction(ToggleStateAction(expanded, 19), composer) else remembered
            else -> if (changed || remembered === empty) rememberAction(ToggleStateAction(expanded, 28), composer) else remembered
        }
        composer.endReplaceableGroup()
        // `f` must be a `() -> Unit`, otherwise this cast throws.
        @Suppress("UNCHECKED_CAST")
        val onClick = f as () -> Unit
        composer.compose { Icon(icon, "expand", modifier.clickable(onClick = onClick)) }
    }

    /** Stores [action] in the composer's current slot and gives it back. */
    private fun rememberAction(action: () -> Unit, composer: Composer): () -> Unit {
        composer.updateRememberedValue(action)
        return action
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A null `p1` passes this cast but fails the non-null cast in `content`; `p2` must be a
        // `Number`.
        content(p1 as Composer?, (p2 as Number).toInt())
        return Unit
    }
}
