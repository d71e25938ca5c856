/*
 * Fetches the stable and experimental version files at the same time and reads the app and hook
 * versions from each. It then writes a localized report into versionOut that compares the
 * installed versions with both channels. The two fetch helpers each hand a one-slot array to a
 * fetcher object, run it, and return the slot. Both requests are joined before anything is parsed.
 * Any exception along the way, including reading a response that was never set, ends in the catch.
 */
package app.ui

import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * The Check for Updates screen's check: fills [versionOut] with the installed, the latest and the
 * experimental versions and clears [statusOut] (the spinner) once both version files have answered.
 */
class CheckVersionCoroutine(
    private val statusOut: MutableState<Boolean>,
    private val versionOut: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        try {
            val builder = OkHttpClient.Builder()
            val unit = TimeUnit.MILLISECONDS
            // All four limits are 30000 ms, so each request allows up to 30 seconds per phase.
            builder.callTimeout(30000L, unit)
            builder.connectTimeout(30000L, unit)
            builder.readTimeout(30000L, unit)
            builder.writeTimeout(30000L, unit)
            val client = builder.build()
            lateinit var latestResponse: Response
            lateinit var experimentalResponse: Response
            // If a request fails, its lateinit response stays unset, and reading it below throws
            // into the catch.
            val latestJob = scope.async(Dispatchers.IO) { fetchLatestVersion(client)?.let { latestResponse = it } }
            val experimentalJob = scope.async(Dispatchers.IO) { fetchExperimentalVersion(client)?.let { experimentalResponse = it } }
            // join only waits for the job and does not read a result, so a failed request shows up
            // only when its response is read below.
            latestJob.join()
            experimentalJob.join()
            // The spinner is cleared once both requests have finished and before parsing, so a
            // parse error later on still leaves it cleared.
            statusOut.value = false
            // These zero versions are what gets printed for a key that a file lacks, so a file
            // with no hook line shows 0.0.0.
            var appVersion = ModuleVersion(0, 0, 0, "")
            var hookVersion = ModuleVersion(0, 0, 0, "")
            var experimentalAppVersion = ModuleVersion(0, 0, 0, "")
            var experimentalHookVersion = ModuleVersion(0, 0, 0, "")
            // Each response line is "key=version"; only the app and hook entries are read
            val body = latestResponse.body!!
            // For example, "app=1.2.3" splits into ["app", "1.2.3"]. If a key appears twice, the
            // later line wins. A line that is exactly "app" or "hook" has no parts[1], which
            // throws into the catch.
            for (line in body.string().lines()) {
                val parts = line.split("=")
                if (parts[0] == "app") {
                    appVersion = UpdateCheck.parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    hookVersion = UpdateCheck.parseVersion(parts[1])
                }
            }
            // This is parsed by the same rules as the stable file, but into the experimental
            // variables.
            val experimentalBody = experimentalResponse.body!!
            for (line in experimentalBody.string().lines()) {
                val parts = line.split("=")
                if (parts[0] == "app") {
                    experimentalAppVersion = UpdateCheck.parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    experimentalHookVersion = UpdateCheck.parseVersion(parts[1])
                }
            }
            // The report has three blocks separated by blank lines: installed, latest and
            // experimental. Each block shows only major.minor.build. The installed values come
            // from MainActivity.
            versionOut.value = LocalizationUtils.localize("current_version") + "\n" +
                LocalizationUtils.localize("app_label") + MainActivity.appVersionName + "\n" +
                LocalizationUtils.localize("module_label") + "${MainActivity.moduleVersion.major}.${MainActivity.moduleVersion.minor}.${MainActivity.moduleVersion.build}" + "\n\n" +
                LocalizationUtils.localize("latest_version") + "\n" +
                LocalizationUtils.localize("app_label") + "${appVersion.major}.${appVersion.minor}.${appVersion.build}" + "\n" +
                LocalizationUtils.localize("module_label") + "${hookVersion.major}.${hookVersion.minor}.${hookVersion.build}" + "\n\n" +
                LocalizationUtils.localize("experimental_version") + "\n" +
                LocalizationUtils.localize("app_label") + "${experimentalAppVersion.major}.${experimentalAppVersion.minor}.${experimentalAppVersion.build}" + "\n" +
                LocalizationUtils.localize("module_label") + "${experimentalHookVersion.major}.${experimentalHookVersion.minor}.${experimentalHookVersion.build}" + "\n"
            return
        } catch (e: Exception) {
            // The whole report is replaced by the localized failure text. statusOut is not set
            // here.
            versionOut.value = LocalizationUtils.localize("failed")
            return
        }
    }
}

/** The stable channel's version file, or null when the request failed. */
suspend fun fetchLatestVersion(client: OkHttpClient): Response? =
    arrayOfNulls<Response>(1).also { VersionFetcher(it, client).run() }[0]

/** The experimental channel's version file, or null when the request failed. */
suspend fun fetchExperimentalVersion(client: OkHttpClient): Response? =
    arrayOfNulls<Response>(1).also { ExpVersionFetcher(it, client).run() }[0]
