package app.ui

import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class CheckVersionCoroutine(
    private val statusOut: MutableState<Boolean>,
    private val versionOut: MutableState<String>,
) {
    /**
     * Both version files are fetched at the same time. Any failure, including a fetch that never
     * assigns its response, ends in the failure text.
     */
    suspend operator fun invoke(scope: CoroutineScope): Unit {
        try {
            val builder = h9.u_2()
            val unit = TimeUnit.MILLISECONDS
            // All four client timeouts are 30000 ms, which is 30 seconds each.
            builder.b(30000L, unit)
            builder.c(30000L, unit)
            builder.d(30000L, unit)
            builder.e(30000L, unit)
            val client = h9.v_2(builder)
            lateinit var resp: h9.a0_2
            lateinit var resp2: h9.a0_2
            // If a request throws, its lateinit response stays unset, and reading it below throws
            // into the catch.
            val latestJob = scope.async(Dispatchers.IO) { resp = fetchLatestVersion(client) }
            val experimentalJob = scope.async(Dispatchers.IO) { resp2 = fetchExperimentalVersion(client) }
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
            val body = resp.s!!
            for (line in body.t().lines()) {
                // A value containing "=" keeps only the text before the next "=". An app or hook
                // line with no "=" throws. A repeated key keeps its last value.
                val parts = line.split("=")
                if (parts[0] == "app") {
                    version = parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    version2 = parseVersion(parts[1])
                }
            }
            val body2 = resp2.s!!
            for (line in body2.t().lines()) {
                val parts = line.split("=")
                if (parts[0] == "app") {
                    experimentalVersion = parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    experimentalVersion2 = parseVersion(parts[1])
                }
            }
            versionOut.value = localize("current_version") + "\n" +
                localize("app_label") + "0.5.55\n" +
                localize("module_label") + "${MainActivity.moduleVersion.major}.${MainActivity.moduleVersion.minor}.${MainActivity.moduleVersion.build}" + "\n\n" +
                localize("latest_version") + "\n" +
                localize("app_label") + "${version.major}.${version.minor}.${version.build}" + "\n" +
                localize("module_label") + "${version2.major}.${version2.minor}.${version2.build}" + "\n\n" +
                localize("experimental_version") + "\n" +
                localize("app_label") + "${experimentalVersion.major}.${experimentalVersion.minor}.${experimentalVersion.build}" + "\n" +
                localize("module_label") + "${experimentalVersion2.major}.${experimentalVersion2.minor}.${experimentalVersion2.build}" + "\n"
            return
        } catch (e: Exception) {
            versionOut.value = localize("failed")
            return
        }
    }
}
