/*
 * Builds menu items as a (ColumnScope, Composer, Int) lambda: an optional first entry whose action
 * is remembered across recompositions, then one entry per option whose action is created anew on
 * each composition. Both kinds of action are DispatchLambda instances over onToggle and selected.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import app.lambdas.DispatchLambda
import kotlin.jvm.internal.Ref

/**
 * The content of the Vulkan driver menu: optionally a "System Driver" entry, which hands null to
 * [onToggle], then one entry per element of [options], labelled by [onSelect], which hands it to
 * [onToggle]. Either closes the menu ([selected] = false).
 */
class DropdownToggleSection(
    private val showToggle: Boolean,
    private val onToggle: (Any?) -> Unit,
    private val selected: MutableState<Boolean>,
    flags: Int,
    private val options: List<Any>,
    private val onSelect: (Any) -> Any?,
) : (ColumnScope, Composer, Int) -> Unit {

    fun renderToggle(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(-1542039297)
            if (showToggle) {
                val label = AppConfigLabels.systemDriver as @Composable () -> Unit

                composer.startReplaceableGroup(511388516)
                // The remembered action is rebuilt only when onToggle or selected differs from the
                // last composition, or when nothing has been remembered yet; otherwise the same
                // instance is reused.
                val invalid = composer.changed(onToggle) or composer.changed(selected)
                var action = composer.rememberedValue()
                if (invalid || action == Composer.Empty) {
                    action = DispatchLambda(onToggle, null, selected, 7)
                    composer.updateRememberedValue(action)
                }

                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                val click = action as () -> Unit
                composer.compose { DropdownMenuItem(text = label, onClick = click) }
            }

            // The group wraps the conditional entry, so toggling showToggle does not shift the
            // slots of the option entries that follow.
            composer.endReplaceableGroup()

            for (option in options) {
                val text = Ref.ObjectRef<String>()
                // The label is whatever onSelect returns, turned into text; a null result shows as
                // "null".
                text.element = onSelect(option).toString()
                @Suppress("UNCHECKED_CAST")
                val label = composableLambda(composer, -795124635, true, StringTextLambda(10, text)) as @Composable () -> Unit
                val click = DispatchLambda(onToggle, option, selected, 7)
                composer.compose { DropdownMenuItem(text = label, onClick = { click() }) }
            }
        }
    }

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        renderToggle(scope, composer, changed)
    }
}
