/*
 * Packs two launchers behind one no-argument function. The CoroutineScope constructor builds kind
 * 0, which launches presetSync in that scope. The other constructor builds kind 1, which launches
 * ActivationTask in GlobalScope. Arguments are kept by position in an untyped array and cast back
 * in invoke, so each constructor's array order must match the indices used there.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Cookie

/**
 * kind is 0 or 1 from the secondary constructors. Any value other than 0 takes the ActivationTask
 * branch.
 */
class DeferredLaunchAction private constructor(
    private val kind: Int,
    private val state: MutableState<Boolean>,
    private val args: Array<Any?>
) : () -> Unit {

    /**
     * Stored order: name 0, store 1, value1 to value6 at 2 to 7, messageState 8, argsState 9,
     * value7 10. state is kept apart as the busy flag.
     */
    constructor(
        state: MutableState<Boolean>,
        name: String,
        store: MainActivity,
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
     * Stored order: scope 0, order 1, channelState 2, state2 to state4 at 3 to 5, state6 to state9
     * at 6 to 9, store 10.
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
        store: MainActivity
    ) : this(
        0,
        state,
        arrayOf(scope, order, channelState, state2, state3, state4, state6, state7, state8, state9, store)
    )

    /**
     * Does nothing while state is true. state is passed on as the busy flag of the launched work, and
     * set here already, so a second tap before the work starts launches nothing.
     */
    @OptIn(DelicateCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Generic types are erased, so a MutableState holding the wrong type passes these casts.
        // The error shows only when its value is used.
        when (kind) {

            0 -> if (!state.value) {
                state.value = true
                (args[0] as CoroutineScope).launch {
                    // syncPresets sets the flag back to false after a normal end or a caught
                    // exception. A cancellation is rethrown before that step, so the flag stays
                    // true.
                    presetSync(
                        args[1] as UnclaimedOrder,
                        args[2] as MutableState<String>,
                        args[3] as MutableState<List<Cookie>>,
                        args[4] as MutableState<Set<Int>>,
                        args[5] as MutableState<List<UnclaimedOrder>>,
                        state,
                        args[6] as MutableState<String>,
                        args[7] as MutableState<Int>,
                        args[8] as MutableState<String>,
                        args[9] as MutableState<TextFieldValue>,
                        args[10] as MainActivity
                    )
                }
            }

            else -> if (!state.value) {
                state.value = true
                // GlobalScope is tied to no lifecycle, so the task keeps running after the screen
                // that started it is gone.
                GlobalScope.launch {
                    ActivationTask(
                        args[0] as String,
                        args[1] as MainActivity,
                        args[2] as String,
                        args[3] as String,
                        args[4] as String,
                        args[5] as String,
                        args[6] as String,
                        args[7] as String,
                        state,
                        args[8] as MutableState<TextFieldValue>,
                        args[9] as MutableState<String>,
                        args[10] as String
                    ).run(this)
                }
            }
        }
    }
}
