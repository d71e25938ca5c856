/*
 * Fetches one language's localization files over HTTP, falling back to an on-disk copy, then hands
 * the results to jobs run on the main thread. invokeSuspend resets the locale and settings,
 * reports status, and loads the main file and any option file. It passes both texts, either
 * possibly null, to ChangeLanguageJob. The downloads block the calling dispatcher, which is
 * Dispatchers.IO when a list row click launches it.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import app.core.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

// Downloads the localization file and caches it; falls back to the cached copy.
fun loadLocalizationFile(
    client: OkHttpClient,
    activity: ComponentActivity,
    entry: LocaleEntry
): String? {
    val filename = entry.filename
    var content: String? = null
    try {
        val builder = Request.Builder()
        builder.url(Constants.downloadsHost + "/wiki/localization/$filename")
        val response = client.newCall(builder.build()).execute()
        // Only a successful status with a non-empty body counts; an empty body leaves content null
        // so the cache is tried.
        if (response.isSuccessful) {
            val body = response.body
            val downloaded = body?.string()
            if (!downloaded.isNullOrEmpty()) {
                content = downloaded
                try {
                    // A failed cache write is only printed, so the downloaded text is still
                    // returned.
                    LocalizationUtils.writeCachedFile(activity, filename, downloaded)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        response.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The cache is read only when the download gave nothing; if it is missing or empty too, null
    // is returned.
    if (content == null) {
        val cached = LocalizationUtils.readCachedFile(activity, filename)
        if (!cached.isNullOrEmpty()) {
            content = cached
        }
    }
    return content
}

/**
 * Downloads one language's files (its main and option entries of [items]), keeps them in the text
 * store and applies them; [status] is the status line.
 */
class LoadContentCoroutine(
    private val activity: ComponentActivity,
    private val items: List<LocaleEntry>,
    private val languageName: String,
    private val status: MutableState<String>
) {
    suspend fun invokeSuspend() {
        // The locale and settings are reset before any entry is chosen, even when the main entry
        // turns out to be missing.
        Strings.currentLocale = "en-us"

        LocalizationUtils.getRepository().setActiveSettings(activity)

        val mainEntry = items.firstOrNull { it.type == "main" }
        val optionEntry = items.firstOrNull { it.type == "option" }

        if (mainEntry == null) {
            withContext(Dispatchers.Main, MissingMainFileJob(languageName, status, null) as suspend CoroutineScope.() -> Any?)
            return
        }

        withContext(Dispatchers.Main, ApplyStatusJob(mainEntry, status, null) as suspend CoroutineScope.() -> Any?)

        // For example "de.json" becomes "de"; a name without that suffix is kept whole.
        val fileName = mainEntry.filename.removeSuffix(".json")
        val client = OkHttpClient()
        val mainText = loadLocalizationFile(client, activity, mainEntry)
        // Both downloads share one client; the option text stays null when there is no option
        // entry.
        val optionText = if (optionEntry != null) loadLocalizationFile(client, activity, optionEntry) else null
        withContext(
            Dispatchers.Main,
            ChangeLanguageJob(mainText, fileName, optionText, activity, mainEntry, languageName, status, null) as suspend CoroutineScope.() -> Any?,
        )
    }
}
