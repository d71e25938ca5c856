package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

// Downloads the localization file and caches it; falls back to the cached copy.
fun loadLocalizedTitle(
    client: OkHttpClient,
    activity: Activity2,
    entry: LocaleEntry
): String? {
    val filename = entry.filename
    var content: String? = null
    try {
        val builder = Request.Builder()
        builder.url("https://downloads.example/wiki/localization/$filename")
        val response = client.newCall(builder.build()).execute()
        if (response.isSuccessful) {
            val body = response.body
            val downloaded = body?.string()
            // A missing or empty body counts as a failed download, so the cached copy is tried
            // instead.
            if (!downloaded.isNullOrEmpty()) {
                content = downloaded
                try {
                    // A failed cache write is only logged; the downloaded text is still returned.
                    LocalizationUtils.writeCachedFile(activity, filename, downloaded)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    if (content == null) {
        val cached = LocalizationUtils.readCachedFile(activity, filename)
        if (!cached.isNullOrEmpty()) {
            content = cached
        }
    }
    return content
}

class LoadContentCoroutine(
    private val cache: Activity2,
    private val items: List<LocaleEntry>,
    private val locale: String,
    private val scope: MutableState<Boolean>
) {
    /**
     * Downloads block on the caller's dispatcher; only the UI callbacks switch to Main.
     */
    suspend fun invokeSuspend() {
        AppSettings.locale = "en-us"

        LocalizationUtils.getRepository().setActiveSettings(cache)

        val mainEntry = items.firstOrNull { it.type == "main" }
        val optionEntry = items.firstOrNull { it.type == "option" }

        // Without a main entry nothing is downloaded and only the missing-entry handler runs.
        if (mainEntry == null) {
            withContext(Dispatchers.Main) {
                onMainEntryMissing(locale, scope)
            }
            return
        }

        withContext(Dispatchers.Main) {
            onDownloadStarted(mainEntry, scope)
        }

        // Example: "home.json" becomes "home"; a name without the suffix stays unchanged.
        val fileName = mainEntry.filename.removeSuffix(".json")
        val client = OkHttpClient()
        val mainTitle = loadLocalizedTitle(client, cache, mainEntry)
        // Both downloads share one client; the option title stays null when there is no option
        // entry.
        val optionTitle = if (optionEntry != null) loadLocalizedTitle(client, cache, optionEntry) else null
        withContext(Dispatchers.Main) {
            applyLocalization(mainTitle, fileName, optionTitle, cache, mainEntry, locale, scope)
        }
    }
}
