/*
 * Runs the benchmark job once at a time and shows "Running!" while it works. When it ends, the
 * job's text result is shown.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RunOnceCoroutine(
    private val runningState: MutableState<Boolean>,
    private val messageState: MutableState<String>,
) {
    suspend operator fun invoke() {
        // A call made while a run is already in progress returns at once without starting a second
        // run.
        if (runningState.value) return
        runningState.value = true
        messageState.value = "Running!"
        // The job runs on the Default dispatcher, and its result is cast to String for display.
        val result = withContext(Dispatchers.Default, RunBenchmarkJob(null) as suspend CoroutineScope.() -> Any?) as String
        runningState.value = false
        messageState.value = result
    }
}
