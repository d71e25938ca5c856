package app.ui

import androidx.compose.runtime.MutableState
import app.activity.Activity2

/**
 * While an update is pending and ready is not set, shows the wait message and
 * runs awaitUpdate, then clears the pending flags.
 */
suspend fun waitForUpdateCoroutine(
    ready: MutableState<Boolean>,
    message: MutableState<String>,
    first: MutableState<Any?>,
    second: MutableState<Any?>,
    third: MutableState<Any?>,
    fourth: MutableState<Any?>,
    fifth: MutableState<Any?>,
    sixth: MutableState<Any?>,
    seventh: MutableState<Any?>,
    callback: Activity2,
) {
    // Either early return leaves message and the AppState flags untouched.
    if (!AppState.active) return
    if (ready.value) return
    message.value = LocalizationUtils.localize("please_wait")
    // The argument order matters: ready goes in fifth and message eighth.
    awaitUpdate(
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
    )
    // Cleared only after awaitUpdate returns. If it throws, both flags stay set.
    AppState.loaded = false
    AppState.active = false
}
