package app.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Fetches the text at [message] into [messageState], once: in the chosen language when [retry] allows
 * it and the server has it, else as served, else the code's "Failed to connect." text.
 */
@OptIn(DelicateCoroutinesApi::class)
suspend fun connectFailure(
    connectedState: MutableState<Boolean>,
    retry: Boolean,
    message: String,
    messageState: MutableState<String>
) {
    // Once set, connectedState stops any later failure handling.
    if (connectedState.value) return

    val default = LocalizationUtils.localize("failed_to_connect", "Failed to connect.")

    val result = Ref.ObjectRef<String>()
    result.element = ""

    // Both jobs run concurrently in GlobalScope. Cancelling this caller does not stop them.
    val job1 = GlobalScope.launch {
        fetchLocaleStrings(retry, message, result, default)
    }

    val job2 = GlobalScope.launch(block = FetchRemoteTextJob(message, default, messageState, null) as suspend CoroutineScope.() -> Unit)

    job1.join()
    job2.join()

    // Runs after both joins. A non-empty result from the first job overrides messageState; an
    // empty one leaves it as is.
    if (result.element != "") {
        messageState.value = result.element
    }

    connectedState.value = true
}
