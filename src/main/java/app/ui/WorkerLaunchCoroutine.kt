package app.ui

import androidx.compose.runtime.MutableState
import app.core.Activity2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the worker on the IO dispatcher. */
suspend fun workerLaunchCoroutine(
    prefs: Activity2,
    moduleId: String,
    infoState: MutableState<String?>,
    textState: MutableState<String?>,
    busyState: MutableState<Boolean>,
    resultState: MutableState<String?>,
) {
    // Suspends the caller until WorkerCoroutine returns. All four states are passed through
    // unchanged.
    withContext(
        Dispatchers.IO,
    ) { WorkerCoroutine(prefs, moduleId, infoState, textState, busyState, resultState) }
}
