/*
 * Captures a SurfaceFlinger dump off the main thread into outputState, then opens the save
 * launcher with surfaceflinger.txt as the suggested name.
 */
package app.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SurfaceFlingerDumper(
    private val saveLauncher: ManagedActivityResultLauncher<String, *>,
    private val outputState: MutableState<String>
) {
    suspend fun run() {
        outputState.value = withContext(Dispatchers.IO) {
            SurfaceFlingerDumpTask().execute()
        }
        // Runs only after the text is set, so the text is already there when saving starts.
        saveLauncher.launch("surfaceflinger.txt")
    }
}
