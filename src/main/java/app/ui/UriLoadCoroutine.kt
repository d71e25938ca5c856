package app.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.core.Activity2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads text for [uri] on the IO dispatcher and stores it in [resultState]. */
suspend fun loadUri(prefs: Activity2, uri: Uri, resultState: MutableState<String?>) {
    // The fetch runs on IO, and the state is assigned after withContext returns, back on the
    // caller's dispatcher.
    resultState.value =
        withContext(
            Dispatchers.IO,
        ) { UriFetchCoroutine(prefs, uri) }
}
