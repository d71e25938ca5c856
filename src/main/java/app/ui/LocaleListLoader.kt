package app.ui

import android.app.Activity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fills the Languages screen's list: the stored list first, then the server's. */
class LocaleListLoader(
    private val activity: Activity,
    private val localesState: MutableState<List<LocaleEntry>>
) {
    /**
     * One try covers every step, so a failure in the cached read skips the fresh load too. The
     * error is only printed.
     */
    suspend fun run() {
        try {
            // A null cached file skips straight to the fresh load.
            LocalizationUtils.readCachedFile(activity, "available_locales")
                ?.deserializeToLocaleList()
                ?.also { loadedLocales ->
                    // show the cached list first, then refresh it
                    withContext(Dispatchers.Main, SetListJob(loadedLocales, localesState, null) as suspend CoroutineScope.() -> Any?)
                }
            LocalizationUtils.loadAvailableLocales(activity)
            // State is written on the main dispatcher; the loading steps run on the caller's
            // context.
            withContext(Dispatchers.Main, SetListJob(Strings.locales, localesState, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
