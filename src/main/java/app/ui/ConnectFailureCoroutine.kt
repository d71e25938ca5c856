package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun connectFailure(
    connectedState: MutableState<Boolean>,
    retry: Boolean,
    message: String,
    messageState: MutableState<String>
) {
    // Once set, connectedState stops any later failure handling.
    if (connectedState.value) return

    val default = LocalizationUtils.localize("failed_to_connect", "Failed to connect.", 4)

    var result = ""

    // Both jobs run concurrently in GlobalScope. Cancelling this caller does not stop them.
    val job1 = GlobalScope.launch {
        FetchLocaleStringsJob(retry, message, { value: String -> result = value }, default)
    }

    val job2 = GlobalScope.launch {
        FetchRemoteTextJob(message, default, messageState)
    }

    job1.join()
    job2.join()

    // Runs after both joins. A non-empty result from the first job overrides messageState; an
    // empty one leaves it as is.
    if (result != "") {
        messageState.value = result
    }

    connectedState.value = true
}
