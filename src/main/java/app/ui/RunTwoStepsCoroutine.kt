package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RunTwoStepsCoroutine(
    private val name: String,
    private val state: MutableState<String>,
    private val context: a.q_2,
) {
    suspend operator fun invoke() {
        // The second step reads the state back, so it logs whatever the state holds at that point.
        withContext(Dispatchers.Main) {
            state.value = name
        }
        withContext(Dispatchers.Main) {
            logMessage(context, state.value)
        }
    }
}
