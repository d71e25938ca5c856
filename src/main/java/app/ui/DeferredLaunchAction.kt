package app.ui

import activity.Activity2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeferredLaunchAction private constructor(
    private val kind: Int,
    private val state: MutableState<Boolean>,
    private val args: Array<Any?>
) : () -> Unit {

    /**
     * kind 1: the args order must match the casts in invoke's else branch.
     */
    constructor(
        state: MutableState<Boolean>,
        name: String,
        store: Activity2,
        value1: String,
        value2: String,
        value3: String,
        value4: String,
        value5: String,
        value6: String,
        messageState: MutableState<*>,
        argsState: MutableState<*>,
        value7: String
    ) : this(
        1,
        state,
        arrayOf(name, store, value1, value2, value3, value4, value5, value6, messageState, argsState, value7)
    )

    /**
     * kind 0: the args order must match the casts in the 0 branch. Index 0 is the scope.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        order: UnclaimedOrder,
        channelState: MutableState<String>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>,
        state9: MutableState<*>,
        store: Activity2
    ) : this(
        0,
        state,
        arrayOf(scope, order, channelState, state2, state3, state4, state6, state7, state8, state9, store)
    )

    /**
     * Does nothing while state is true. state is passed on as the busy flag of the launched work.
     */
    override fun invoke() {
        when (kind) {

            0 -> if (!state.value) {
                @Suppress("UNCHECKED_CAST")
                (args[0] as CoroutineScope).launch {
                    presetSync(
                        args[1] as UnclaimedOrder,
                        args[2] as MutableState<String>,
                        args[3] as MutableState<Any?>,
                        args[4] as MutableState<Any?>,
                        args[5] as MutableState<Any?>,
                        state,
                        args[6] as MutableState<Any?>,
                        args[7] as MutableState<Any?>,
                        args[8] as MutableState<Any?>,
                        args[9] as MutableState<Any?>,
                        args[10] as Activity2
                    )
                }
            }

            else -> if (!state.value) {
                // Uses GlobalScope, so activation outlives the screen that triggered it.
                GlobalScope.launch {
                    activate(
                        args[0] as String,
                        args[1] as Activity2,
                        args[2] as String,
                        args[3] as String,
                        args[4] as String,
                        args[5] as String,
                        args[6] as String,
                        args[7] as String,
                        state,
                        args[8] as MutableState<Any?>,
                        args[9] as MutableState<Any?>,
                        args[10] as String
                    )
                }
            }
        }
    }
}
