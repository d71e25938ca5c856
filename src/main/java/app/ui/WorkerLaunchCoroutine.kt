package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [CpuStateLoader] on the IO dispatcher: the CPU manager's state of [key] (an app's package name,
 * or "global"): the glfg.d lines by key, its settings, whether the global entry is on, and ready.
 */
suspend fun workerLaunchCoroutine(
    context: ComponentActivity,
    key: String,
    cacheState: MutableState<Map<String, String>?>,
    selectedState: MutableState<AppConfig?>,
    globalState: MutableState<Boolean?>,
    readyState: MutableState<Boolean?>,
) {
    // Suspends the caller until CpuStateLoader returns. All four states are passed through
    // unchanged.
    withContext(
        Dispatchers.IO,
        CpuStateLoader(context, key, cacheState, selectedState, globalState, readyState, null) as suspend CoroutineScope.() -> Any?,
    )
}
