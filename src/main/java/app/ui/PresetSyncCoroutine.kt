package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import kotlin.coroutines.cancellation.CancellationException

suspend fun presetSync(
    order: UnclaimedOrder,
    channelState: MutableState<String>,
    state2: MutableState<List<Cookie>>,
    state3: MutableState<Set<Int>>,
    state4: MutableState<List<UnclaimedOrder>>,
    busyState: MutableState<Boolean>,
    state6: MutableState<String>,
    state7: MutableState<Int>,
    state8: MutableState<String>,
    state9: MutableState<TextFieldValue>,
    store: MainActivity
) {
    // The channel comes from the order's id. channelState is read once here, so later edits do not
    // reach this sync.
    val channel = order.id
    val channelValue = channelState.value
    // busyState sits between state4 and state6 in this argument list.
    syncPresets(channelState, state2, state3, state4, busyState, state6, state7, state8, state9, store, channelValue, channel)
}

/**
 * One run of the License screen's licence search ([LicenseFetchTask]) with the access token
 * [channelValue]: for order [channel] when the user chose one, else for the account's orders. While it
 * runs [busyState] is true and [state6] (the progress text) first says "verifying"; an error (the
 * server refusing, an answer that is no order list) ends on the token error text in [state8].
 * The states: [channelState] the token in use, [state2] the session cookies, [state3] the order ids
 * already tried, [state4] the unclaimed orders offered, [state7] the failed claims, [state8] the
 * status text.
 */
suspend fun syncPresets(
    channelState: MutableState<String>,
    state2: MutableState<List<Cookie>>,
    state3: MutableState<Set<Int>>,
    state4: MutableState<List<UnclaimedOrder>>,
    busyState: MutableState<Boolean>,
    state6: MutableState<String>,
    state7: MutableState<Int>,
    state8: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") state9: MutableState<TextFieldValue>,
    store: MainActivity,
    channelValue: String,
    channel: Int?
) {
    busyState.value = true
    channelState.value = channelValue
    withContext(Dispatchers.Main, VerifyingLicenseCoroutine(state6, null).asBlock())
    try {
        withContext(Dispatchers.IO) {
            LicenseFetchTask(channel, channelValue, store, state2, state3, state6, state8, state7, state4).invoke(this)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LocalizationUtils.log("licence search failed: $e")
        withContext(Dispatchers.Main, TokenErrorJob(state8, null).asBlock())
    }
    busyState.value = false
}
