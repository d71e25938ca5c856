package app.ui

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads text for [uri] on the IO dispatcher and stores it in [state]. */
suspend fun loadTextFromUri(
    activity: ComponentActivity,
    uri: Uri,
    state: MutableState<String?>
) {
    // The read runs on IO. The state is assigned after returning to the caller's context.
    state.value = withContext(Dispatchers.IO) {
        loadUriText(activity, uri)
    }
}
