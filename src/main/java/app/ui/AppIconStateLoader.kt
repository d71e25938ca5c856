/*
 * Loads an app's icon into a Compose state unless it already holds one, pausing briefly first and
 * then loading on the IO dispatcher.
 */
package app.ui

import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AppIconStateLoader(
    private val packageManager: PackageManager,
    private val packageName: String
) : suspend (MutableState<Any?>) -> Unit {

    override suspend fun invoke(mutableState: MutableState<Any?>) {
        if (mutableState.value != null) return
        // A cancelled caller, such as a card leaving the screen, stops here before any IO begins.
        delay(150L)
        val icon = withContext(Dispatchers.IO, AppIconLoader(packageManager, packageName, null) as suspend CoroutineScope.() -> Any?)
        mutableState.value = icon
    }
}
