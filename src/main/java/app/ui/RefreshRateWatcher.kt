package app.ui

import android.app.Activity
import android.os.Build
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Polls the current display's refresh rate into the state every 500 ms until the calling coroutine
 * is cancelled.
 */
class RefreshRateWatcher(
    private val activity: Activity,
    private val refreshRateState: MutableState<Float>
) {
    suspend fun run() {
        while (true) {

            // Reads 0 when the activity has no display. An activity whose context the system has
            // not tied to a display throws on R and later; its window manager's display stands in.
            val refreshRate =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) try {
                    activity.display?.refreshRate ?: 0f
                } catch (e: UnsupportedOperationException) {
                    @Suppress("DEPRECATION")
                    activity.windowManager.defaultDisplay?.refreshRate ?: 0f
                }
                else
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay?.refreshRate ?: 0f

            refreshRateState.value = refreshRate
            delay(500)
        }
    }
}
