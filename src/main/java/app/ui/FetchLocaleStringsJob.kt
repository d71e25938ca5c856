package app.ui

import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

/** Puts the text at [url] in the chosen language (its lang= query) into [result]; "" on failure. */
suspend fun fetchLocaleStrings(
    enabled: Boolean,
    url: String,
    result: Ref.ObjectRef<String>,
    fallback: String
) {
    // Only fetch if enabled and locale is not en-US
    if (!enabled) return
    if (Strings.currentLocale == "en-us") return

    try {
        // Create HTTP client for making requests
        val httpClient = OkHttpClient.Builder().run {
            callTimeout(5000L, TimeUnit.MILLISECONDS)
            connectTimeout(1500L, TimeUnit.MILLISECONDS) // short connect timeout
            readTimeout(5000L, TimeUnit.MILLISECONDS)
            writeTimeout(5000L, TimeUnit.MILLISECONDS)
            build()
        }

        // Build request URL from the file name and the current locale's code
        val fileName = url.substringAfterLast('/', url)
        val basePath = url.substringBeforeLast('/')
        // With no locale entry matching, the lang parameter is sent empty.
        val localeCode = Strings.locales.firstOrNull { localeEntry ->
            localeEntry.filename == Strings.currentLocale + ".json"
        }?.shortName ?: ""
        val requestUrl = "$basePath/$fileName?lang=$localeCode"

        LocalizationUtils.log("locale count = " + Strings.locales.size)
        LocalizationUtils.log(requestUrl)

        val apiRequest = Request.Builder().url(requestUrl).build()
        // The call is synchronous and blocks the thread for up to the 5 s call timeout.
        val body = httpClient.newCall(apiRequest).execute().body!!
        result.element = body.string() ?: fallback
    } catch (e: Exception) {
        // Any exception, including a timeout or a null body, leaves an empty string.
        result.element = ""
    }
}
