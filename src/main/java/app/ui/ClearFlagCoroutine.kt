/*
 * Runs the activity's clearFlags on the IO dispatcher, then resets a Compose flag. The class
 * exposes the same work as a suspend block over a CoroutineScope.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun clearFlagCoroutine(activity: MainActivity, flagState: MutableState<Boolean>) {
    withContext(Dispatchers.IO) {
        activity.clearFlags()
    }
    // Runs only after clearFlags returns, because withContext rethrows. If clearFlags throws, the
    // flag stays true.
    flagState.value = false
}

/** [clearFlagCoroutine] as an effect's block, for the Java screen. */
class ClearFlagCoroutine(private val activity: MainActivity, private val flagState: MutableState<Boolean>) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = clearFlagCoroutine(activity, flagState)
}
