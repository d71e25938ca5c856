package app.ui

import androidx.compose.runtime.MutableState
import app.core.TaskRunnable
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/**
 * The start-up work once the root shell is granted: shows [name] as the status, loads the config and
 * the installed apps, counts the launch, looks for Zygisk, restores the chosen language, then opens
 * the main menu. [busy] keeps it to one run while the loading screen asks for the shell again.
 */
class StartupTask(
    private val activity: MainActivity,
    private val name: String,
    private val url: String,
    private val busy: Ref.ObjectRef<*>,
    private val status: MutableState<String>,
) : Runnable {
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        val running = busy as Ref.ObjectRef<Any?>
        synchronized(running) {
            if (running.element != null) return
            running.element = url
        }
        status.value = name
        LocalizationUtils.loadConfig()
        activity.loadInstalledApps()
        val count = (LocalizationUtils.readCachedFile(activity, "launch_count")?.toIntOrNull() ?: 0) + 1
        LocalizationUtils.writeCachedFile(activity, "launch_count", count.toString())
        MainActivity.launchCount = count
        MainActivity.zygiskDetected =
            LocalizationUtils.runCommand("ls -d /data/adb/modules/zygisksu /data/adb/modules/rezygisk 2>/dev/null").isNotEmpty()
        // The language chosen on the Languages screen: its files fetched again, else their stored copies.
        val language = Ref.ObjectRef<String>()
        language.element = LocalizationUtils.readCachedFile(activity, "current_language") ?: Strings.currentLocale
        TaskRunnable(language, 7, activity).run()
        LocalizationUtils.setStartScreen(Screen.MainMenu)
        activity.runOnUiThread(ExitActivityRunnable(activity, 1))
    }
}
