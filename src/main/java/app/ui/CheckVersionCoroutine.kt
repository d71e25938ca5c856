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
    /**
     * Both version files are fetched at the same time. Any failure, including a fetch that never
     * assigns its response, ends in the failure text.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        try {
            val builder = OkHttpClient.Builder()
            val unit = TimeUnit.MILLISECONDS
            // All four client timeouts are 30000 ms, which is 30 seconds each.
            builder.callTimeout(30000L, unit)
            builder.connectTimeout(30000L, unit)
            builder.readTimeout(30000L, unit)
            builder.writeTimeout(30000L, unit)
            val client = builder.build()
            lateinit var resp: Response
            lateinit var resp2: Response
            // If a request fails, its lateinit response stays unset, and reading it below throws
            // into the catch.
            val latestJob = scope.async(Dispatchers.IO) { fetchLatestVersion(client)?.let { resp = it } }
            val experimentalJob = scope.async(Dispatchers.IO) { fetchExperimentalVersion(client)?.let { resp2 = it } }
            latestJob.join()
            experimentalJob.join()
            // The status is cleared once both requests finish, before parsing, so it clears even
            // when parsing then fails.
            statusOut.value = false
            // A version missing from a response is shown as 0.0.0.
            var version = ModuleVersion(0, 0, 0, "")
            var version2 = ModuleVersion(0, 0, 0, "")
            var experimentalVersion = ModuleVersion(0, 0, 0, "")
            var experimentalVersion2 = ModuleVersion(0, 0, 0, "")
            // Each response line is "key=version"; only the app and hook entries are read
            val body = resp.body!!
            for (line in body.string().lines()) {
                // A value containing "=" keeps only the text before the next "=". An app or hook
                // line with no "=" throws. A repeated key keeps its last value.
                val parts = line.split("=")
                if (parts[0] == "app") {
                    version = UpdateCheck.parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    version2 = UpdateCheck.parseVersion(parts[1])
                }
            }
            val body2 = resp2.body!!
            for (line in body2.string().lines()) {
                val parts = line.split("=")
                if (parts[0] == "app") {
                    experimentalVersion = UpdateCheck.parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    experimentalVersion2 = UpdateCheck.parseVersion(parts[1])
                }
            }
            versionOut.value = LocalizationUtils.localize("current_version") + "\n" +
                LocalizationUtils.localize("app_label") + MainActivity.appVersionName + "\n" +
                LocalizationUtils.localize("module_label") + "${MainActivity.moduleVersion.major}.${MainActivity.moduleVersion.minor}.${MainActivity.moduleVersion.build}" + "\n\n" +
                LocalizationUtils.localize("latest_version") + "\n" +
                LocalizationUtils.localize("app_label") + "${version.major}.${version.minor}.${version.build}" + "\n" +
                LocalizationUtils.localize("module_label") + "${version2.major}.${version2.minor}.${version2.build}" + "\n\n" +
                LocalizationUtils.localize("experimental_version") + "\n" +
                LocalizationUtils.localize("app_label") + "${experimentalVersion.major}.${experimentalVersion.minor}.${experimentalVersion.build}" + "\n" +
                LocalizationUtils.localize("module_label") + "${experimentalVersion2.major}.${experimentalVersion2.minor}.${experimentalVersion2.build}" + "\n"
            return
        } catch (e: Exception) {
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
