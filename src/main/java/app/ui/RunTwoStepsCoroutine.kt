package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The English row's tap: shows [name] in the status line, then applies English. */
class RunTwoStepsCoroutine(
    private val name: String,
    private val state: MutableState<String>,
    private val context: ComponentActivity,
) {
    suspend operator fun invoke() {
        // The second step replaces the shown name with its own report once English is applied.
        withContext(Dispatchers.Main) {
            state.value = name
        }
        withContext(Dispatchers.Main, SetEnglishLanguageJob(context, state, null) as suspend CoroutineScope.() -> Any?)
    }
}
