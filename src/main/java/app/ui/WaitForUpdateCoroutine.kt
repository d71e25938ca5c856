package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lybxlpsv.framegen.MainActivity
import okhttp3.Cookie

/**
 * The License screen's search on entry (not an update wait, whatever its name): when a token came
 * in ([AppState.finished], the token in [AppState.message]) and no search runs ([ready], the busy
 * flag), shows the wait message in [message] and searches with that token ([syncPresets]), then
 * clears the pending flags. The states are those of [syncPresets], in its order.
 */
suspend fun waitForUpdateCoroutine(
    ready: MutableState<Boolean>,
    message: MutableState<String>,
    first: MutableState<String>,
    second: MutableState<List<Cookie>>,
    third: MutableState<Set<Int>>,
    fourth: MutableState<List<UnclaimedOrder>>,
    fifth: MutableState<String>,
    sixth: MutableState<Int>,
    seventh: MutableState<TextFieldValue>,
    callback: MainActivity,
) {
    // Either early return leaves message and the AppState flags untouched.
    if (!AppState.finished) return
    if (ready.value) return
    message.value = LocalizationUtils.localize("please_wait")
    // The argument order matters: ready goes in fifth and message eighth.
    syncPresets(
        first,
        second,
        third,
        fourth,
        ready,
        fifth,
        sixth,
        message,
        seventh,
        callback,
        AppState.message,
        null,
    )
    // Cleared only after syncPresets returns. If it throws, both flags stay set.
    AppState.loaded = false
    AppState.finished = false
}
