/*
 * Handles a picked Uri. A null Uri is ignored; otherwise mode chooses a coroutine launched on
 * scope that fills state by loading a preset (0) or text (1), or, for any other mode, by restoring
 * config on the IO dispatcher.
 */
package app.ui

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UriPickHandler(
    private val scope: CoroutineScope,
    private val activity: ComponentActivity,
    private val state: MutableState<String?>,
    private val mode: Int
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) { onUriChanged(uri) }
    fun onUriChanged(uri: Uri?) {
        if (uri == null) return
        when (mode) {
            0 -> { scope.launch { loadPresetFromUri(activity, uri, state) } }
            1 -> { scope.launch { loadTextFromUri(activity, uri, state) } }
            else -> { scope.launch(Dispatchers.IO) { restoreConfigFromUri(activity, uri, state) } }
        }
    }
}
