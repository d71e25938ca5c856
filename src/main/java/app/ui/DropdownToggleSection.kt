package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.ui.render.ComposeHelpers
import app.ui.render.StateFactory

/**
 * Bloque de un menú desplegable: opcionalmente una entrada de conmutación y
 * una entrada por cada elemento de [options].
 */
class DropdownToggleSection(
    private val showToggle: Boolean,
    private val onToggle: (Any) -> Unit,
    private val selected: MutableState<Any?>,
    flags: Int,
    private val options: List<Any>,
    private val onSelect: (Any) -> Unit,
) : (ColumnScope, Composer, Int) -> Unit {

    fun renderToggle(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(-1542039297)
            val show = showToggle
            val state = selected
            val toggle = onToggle
            if (show) {
                val label = ToggleLabels.toggleItem

                composer.startReplaceableGroup(511388516)
                val invalid = composer.changed(toggle) or composer.changed(state)
                var action = composer.rememberedValue()
                if (invalid || action == Composer.Empty) {
                    action = ToggleAction(toggle, 16, state)
                    composer.updateRememberedValue(action)
                }

                composer.endReplaceableGroup()
                ComposeHelpers.DropdownMenuItem(label, action as () -> Unit, null, null, null, false, null, null, null, composer, 6, 508)
            }

            composer.endReplaceableGroup()

            for (option in options) {
                ComposeHelpers.DropdownMenuItem(
                    StateFactory.composableLambda(
                        composer, -795124635, OptionTextLambda(onSelect, 10, option)), DispatchLambda(toggle, option, state, 7), null, null, null, false, null, null, null, composer, 6, 508)
            }
        }
    }

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        renderToggle(scope, composer, changed)
    }
}
