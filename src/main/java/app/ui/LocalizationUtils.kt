package app.ui

import android.content.Context
import android.util.Log
import com.lybxlpsv.framegen.MainActivity
import com.topjohnwu.superuser.Shell
import java.io.File

/**
 * The app's helpers, called by the files under several names (AppUtils, Support): texts in the chosen
 * language with fallbacks, a small per-key text store in the app's files, the root shell, the glfg
 * config and the start screen.
 */
class LocalizationUtils {
    companion object {
        /** Texts of the chosen language, by key; empty until a language is loaded. */
        @JvmField
        val localeStrings = HashMap<String, String>()

        private var config: DriverConfig? = null

        /** The text for [key] in the chosen language, else [fallback], else the key itself. */
        @JvmStatic
        fun localize(key: String, fallback: String? = null): String = localeStrings[key] ?: fallback ?: key

        /**
         * The file of [key] in the text store: the folder "cfg" of the app's files, which a backup
         * saves and the config removal deletes.
         */
        @JvmStatic
        fun storeFile(context: Context, key: String): File = File(File(context.filesDir, "cfg"), key)

        @JvmStatic
        fun readCachedFile(context: Context, key: String): String? {
            val file = storeFile(context, key)
            return if (file.isFile) file.readText() else null
        }

        @JvmStatic
        fun writeCachedFile(context: Context, key: String, value: String) {
            storeFile(context, key).apply { parentFile?.mkdirs() }.writeText(value)
        }

        @JvmStatic
        fun deleteCachedFile(context: Context, key: String) {
            storeFile(context, key).delete()
        }

        @JvmStatic
        fun log(message: String) {
            Log.d("framegen", message)
        }

        /** Runs [command] in the root shell; its output lines. */
        @JvmStatic
        fun runCommand(command: String): List<String> = Shell.cmd(command).exec().out

        /** The first output line of [command] in the root shell, or null when it printed nothing. */
        @JvmStatic
        fun lookupPrimary(command: String): String? = runCommand(command).firstOrNull()

        @JvmStatic
        fun readFile(context: Context, path: String): ByteArray = File(path).readBytes()

        /** The screen that the activity shows when it is next created. */
        @JvmStatic
        fun setStartScreen(screen: Screen) {
            MainActivity.currentScreen = screen
        }

        /** Reads the glfg config from the text store. */
        @JvmStatic
        fun loadConfig(): DriverConfig = DriverConfig.load(MainActivity.appContext).also { config = it }

        /** The glfg config, as last loaded. */
        @JvmStatic
        fun appList(): DriverConfig = config ?: loadConfig()
    }
}

/** The text stored under [key] in the app's per-key text store, or null when nothing is stored. */
fun Context.readStringState(key: String): String? = LocalizationUtils.readCachedFile(this, key)
