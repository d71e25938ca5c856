package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * The main menu's start-up effect: the update check, whose app result fills the update row and whose
 * module result fills the notice row.
 */
class MainScreenEffect(
    private val scope: CoroutineScope,
    private val activity: ComponentActivity,
    private val dialogState: MutableState<Any?>,
    private val noticeState: MutableState<Any?>,
    private val updateState: MutableState<Any?>,
    private val updateMessageState: MutableState<Any?>,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        scope.updateCheck(
            activity,
            updateState as MutableState<Boolean>,
            updateMessageState as MutableState<String>,
            dialogState as MutableState<Boolean>,
            noticeState as MutableState<String>,
        )
    }
}
