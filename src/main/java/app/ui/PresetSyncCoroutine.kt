package app.ui

import activity.Activity2
import androidx.compose.runtime.MutableState

suspend fun presetSync(
    order: UnclaimedOrder,
    channelState: MutableState<String>,
    state2: MutableState<Any?>,
    state3: MutableState<Any?>,
    state4: MutableState<Any?>,
    busyState: MutableState<Boolean>,
    state6: MutableState<Any?>,
    state7: MutableState<Any?>,
    state8: MutableState<Any?>,
    state9: MutableState<Any?>,
    store: Activity2
) {
    // The channel comes from the order's id. channelState is read once here, so later edits do not
    // reach this sync.
    val channel = order.id
    val channelValue = channelState.value
    // busyState sits between state4 and state6 in this argument list.
    syncPresets(channelState, state2, state3, state4, busyState, state6, state7, state8, state9, store, channelValue, channel)
}
