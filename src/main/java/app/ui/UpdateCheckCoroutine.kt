/*
 * Checks for newer app and module versions, sets the four UI states, and caches the outcome in
 * UpdateCheck's shared fields. The first call builds one OkHttp client with 30-second limits, runs
 * VersionFetcher and ExpVersionFetcher in parallel on the IO dispatcher, and waits for both. It
 * then reads each response as key=value lines, parses the "app" and "hook" entries, and compares
 * them with the installed app version and MainActivity.moduleVersion. Stable results set the
 * messages first, experimental results may replace them, and only then is the cache written.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.activity.ComponentActivity
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Checks remote app and module update versions and updates UI state.
 *
 * Does nothing when update reminders are disabled and reuses an earlier result if there is one.
 * Otherwise downloads both version manifests in parallel on IO, parses versions, compares them with
 * the installed app version and [MainActivity.moduleVersion], and stores the result for later calls.
 * Errors during the check are ignored.
 *
 * @param activity Activity used with [LocalizationUtils.readCachedFile].
 * @param appUpdateAvailable App update flag updated by this routine.
 * @param appUpdateText App update message state.
 * @param modUpdateAvailable Module update flag updated by this routine.
 * @param modUpdateText Module update message state.
 */
suspend fun CoroutineScope.updateCheck(
    activity: ComponentActivity,
    appUpdateAvailable: MutableState<Boolean>,
    appUpdateText: MutableState<String>,
    modUpdateAvailable: MutableState<Boolean>,
    modUpdateText: MutableState<String>,
) {
    val installedVersionName = MainActivity.appVersionName
    val disableReminder = LocalizationUtils.readCachedFile(activity, "disable_updates_reminder")
    // A missing cached file counts as "0", so reminders stay on by default, and only the exact
    // text "1" turns them off.
    val disableReminderValue = disableReminder ?: "0"

    if (disableReminderValue == "1") {
        return
    }

    // The cache is set only after a check succeeds, so a failed check leaves updateChecked false
    // and the next call tries the network again.
    val checked = UpdateCheck.updateChecked
    if (checked) {
        // Reuse the result of an earlier check.
        val appFound = UpdateCheck.appUpdateFound
        // The flags are only ever set to true here, so a state that is already true stays true.
        if (appFound) {
            appUpdateAvailable.value = true
            appUpdateText.value = UpdateCheck.appUpdateMessage
        }
        val modFound = UpdateCheck.modUpdateFound
        if (modFound) {
            modUpdateAvailable.value = true
            modUpdateText.value = UpdateCheck.modUpdateMessage
        }
    } else {
        try {
            // These holders carry each fetch's response out of its async block and stay null until
            // that block stores slot[0].
            val stableResponse = Ref.ObjectRef<Any?>()
            val expResponse = Ref.ObjectRef<Any?>()
            val client = Ref.ObjectRef<OkHttpClient?>()
            val builder = OkHttpClient.Builder()
            // 30000 milliseconds gives a 30-second limit for connecting, reading, writing and the
            // whole call.
            val timeout = 30000L
            val unit = TimeUnit.MILLISECONDS
            builder.connectTimeout(timeout, unit)
                .readTimeout(timeout, unit)
                .writeTimeout(timeout, unit)
                .callTimeout(timeout, unit)
            client.element = builder.build()
            // Both fetches start before either is awaited, so they run at the same time.
            val stableFetch = async(Dispatchers.IO) {
                val slot = arrayOfNulls<Response>(1)
                VersionFetcher(slot, client.element!!).run()
                stableResponse.element = slot[0]
            }
            val expFetch = async(Dispatchers.IO) {
                val slot = arrayOfNulls<Response>(1)
                ExpVersionFetcher(slot, client.element!!).run()
                expResponse.element = slot[0]
            }
            // Awaiting both makes sure both responses are stored before parsing. An exception in
            // either fetch is rethrown here and ends in the catch block, which skips the cache
            // write.
            stableFetch.await()
            expFetch.await()

            val moduleVersion = MainActivity.moduleVersion
            val currentAppVersion = UpdateCheck.parseVersion(installedVersionName)
            // The 0.0.0 value with an empty suffix remains when a manifest has no app or hook
            // line.
            var newAppVersion = ModuleVersion(0, 0, 0, "")
            var newHookVersion = ModuleVersion(0, 0, 0, "")
            var newAppExpVersion = ModuleVersion(0, 0, 0, "")
            var newHookExpVersion = ModuleVersion(0, 0, 0, "")

            // If a fetcher left its slot null, this cast throws and the check ends in the catch
            // block.
            val stableLines =
                ((stableResponse.element as Response).body!!.string().lines())

            for (line in stableLines) {
                // For example, "app=1.2.3" splits into "app" and "1.2.3". A line "app" with no "="
                // has no second part, so parts[1] throws. When a key appears more than once, the
                // later line wins.
                val parts = line.split("=")

                if (parts[0] == "app") {
                    newAppVersion = UpdateCheck.parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    newHookVersion = UpdateCheck.parseVersion(parts[1])
                }
            }

            val expLines = ((expResponse.element as Response).body!!.string().lines())

            for (line in expLines) {
                val parts = line.split("=")

                if (parts[0] == "app") {
                    newAppExpVersion = UpdateCheck.parseVersion(parts[1])
                }
                if (parts[0] == "hook") {
                    newHookExpVersion = UpdateCheck.parseVersion(parts[1])
                }
            }
            // A result of 1 is the only case treated as a newer remote version.
            var appResult =
                UpdateCheck.compareVersions(currentAppVersion, newAppVersion)
            val appExpResult =
                UpdateCheck.compareVersions(currentAppVersion, newAppExpVersion)
            var modResult =
                UpdateCheck.compareVersions(moduleVersion, newHookVersion)
            val modExpResult = UpdateCheck.compareVersions(moduleVersion, newHookExpVersion)

            var appMessage = LocalizationUtils.localize(
                "new_app_update_available",
                "New application update is available.",
            )
            var modMessage = LocalizationUtils.localize(
                "new_mod_update_available",
                "New module update is available.",
            )

            val appMajor = currentAppVersion.major
            val appMinor = currentAppVersion.minor
            val appBuild = currentAppVersion.build

            // For example, installed 1.2.3 and a stable app version of 1.3.0 that compares as 1
            // give the default text followed by " (1.2.3 -> 1.3.0)".
            if (appResult == 1) {
                appUpdateAvailable.value = true
                appMessage = LocalizationUtils.localize(
                    "new_app_update_available",
                    "New application update is available.",
                ) + " (" + appMajor + "." + appMinor + "." + appBuild + " -> " + newAppVersion.major + "." + newAppVersion.minor + "." + newAppVersion.build + ")"
            }

            val modMajor = moduleVersion.major
            val modMinor = moduleVersion.minor
            val modBuild = moduleVersion.build

            if (modResult == 1) {
                modUpdateAvailable.value = true
                modMessage = LocalizationUtils.localize(
                    "new_mod_update_available",
                    "New module update is available.",
                ) + " (" + modMajor + "." + modMinor + "." + modBuild + " -> " + newHookVersion.major + "." + newHookVersion.minor + "." + newHookVersion.build + ")"
            }

            // Like the reminder switch, a missing file counts as "0".
            val remindOnStable = LocalizationUtils.readCachedFile(activity, "remind_exp_update_on_stable")
            val remindOnStableValue = remindOnStable ?: "0"

            // Let experimental updates be reported even when the stable check found none.
            if (remindOnStableValue == "1") {
                appResult = 2
                modResult = 2
            }

            // The experimental message is used only when the stable result is neither 0 nor 1.
            // With the remind option on, both results are forced to 2, so a newer experimental
            // version replaces even a stable update's message. The experimental text has no
            // parentheses around the versions.
            if ((appExpResult == 1) && (appResult != 0) && (appResult != 1)) {
                appMessage = LocalizationUtils.localize(
                    "new_exp_app_update_available",
                    "New (Exp) application update is available.",
                ) + " " + appMajor + "." + appMinor + "." + appBuild + " -> " + newAppExpVersion.major + "." + newAppExpVersion.minor + "." + newAppExpVersion.build
                appUpdateAvailable.value = true
            }

            if ((modExpResult == 1) && (modResult != 0) && (modResult != 1)) {
                modMessage = LocalizationUtils.localize(
                    "new_exp_mod_update_available",
                    "New (Exp) module update is available.",
                ) + " " + modMajor + "." + modMinor + "." + modBuild + " -> " + newHookExpVersion.major + "." + newHookExpVersion.minor + "." + newHookExpVersion.build
                modUpdateAvailable.value = true
            }

            // The flags are read back from the UI states, so an earlier true state is cached as
            // found.
            UpdateCheck.updateChecked = true
            UpdateCheck.appUpdateFound = appUpdateAvailable.value
            UpdateCheck.modUpdateFound = modUpdateAvailable.value
            UpdateCheck.appUpdateMessage = appMessage
            UpdateCheck.modUpdateMessage = modMessage

            // Both texts are set even when no update was found; they then hold the plain default
            // message.
            appUpdateText.value = appMessage
            modUpdateText.value = modMessage
        } catch (e: Exception) {
            // The update check is best-effort; failures are ignored.
        }
    }
}
