package app.ui

import android.content.Context
import android.util.Log
import app.core.Constants
import com.lybxlpsv.framegen.MainActivity
import com.topjohnwu.superuser.Shell
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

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

        /**
         * The screen that the activity shows when it is next created. The screen left is kept in
         * [MainActivity.screenStack] for back to return to; the main menu starts the stack anew, and the
         * loading and agreement screens are not returned to.
         */
        @JvmStatic
        fun setStartScreen(screen: Screen) {
            val left = MainActivity.currentScreen
            if (screen == Screen.MainMenu) MainActivity.screenStack.clear()
            else if (left != screen && left != Screen.InitialLoading && left != Screen.FirstAgreement && screen != Screen.InitialLoading && screen != Screen.FirstAgreement) MainActivity.screenStack.add(left)
            MainActivity.currentScreen = screen
        }

        /**
         * Downloads the list of languages that the server offers into [Strings.locales] and keeps it
         * in the text store under "available_locales"; when the server can't be reached, the stored
         * list stands in.
         */
        @JvmStatic
        fun loadAvailableLocales(context: Context) {
            try {
                val request = Request.Builder().url(Constants.downloadsHost + "/wiki/localization/index.json").build()
                val text = OkHttpClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                    response.body!!.string()
                }
                Strings.locales = text.deserializeToLocaleList()
                writeCachedFile(context, "available_locales", text)
            } catch (e: Exception) {
                log("languages from the store: $e")
                readCachedFile(context, "available_locales")?.let { Strings.locales = it.deserializeToLocaleList() }
            }
        }

        /** Makes the strings of [json] (a language's main file) the chosen language's strings. */
        @JvmStatic
        fun loadLocaleJson(json: String, code: String) {
            localeStrings.clear()
            putStrings(json, code, true)
        }

        /** Adds the strings of [json] (a language's option file) that the main file lacks. */
        @JvmStatic
        fun loadFallbackLocaleJson(json: String, code: String) {
            putStrings(json, code, false)
        }

        private fun putStrings(json: String, code: String, replace: Boolean) {
            val strings = JSONObject(json)
            for (key in strings.keys()) {
                if (replace || !localeStrings.containsKey(key)) localeStrings[key] = strings.optString(key)
            }
            log("locale $code: ${localeStrings.size} strings")
        }

        /** The holder of the chosen language's strings. */
        @JvmStatic
        fun getRepository(): LocaleRepository = LocaleRepository

        /** Reads the glfg config from the text store. */
        @JvmStatic
        fun loadConfig(): DriverConfig = DriverConfig.load(MainActivity.appContext).also { config = it }

        /** The glfg config, as last loaded. */
        @JvmStatic
        fun appList(): DriverConfig = config ?: loadConfig()
    }
}

/** The chosen language's strings, as the jobs that switch languages see them. */
object LocaleRepository {
    /**
     * Brings the strings in line with [Strings.currentLocale]: English drops the loaded strings, so
     * that the texts fall back to the code's own English. [context] is the activity that switched.
     */
    @Suppress("UNUSED_PARAMETER")
    fun refresh(context: Context) {
        if (Strings.currentLocale == "en-us") LocalizationUtils.localeStrings.clear()
    }

    /** As [refresh], before a language's files are fetched. */
    fun setActiveSettings(context: Context) = refresh(context)
}

/**
 * The list of languages in the server's index (a JSON array of objects with filename, shortName, name
 * and type, "main" or "option").
 */
fun String.deserializeToLocaleList(): List<LocaleEntry> {
    val array = JSONArray(this)
    return (0 until array.length()).map { i ->
        val entry = array.getJSONObject(i)
        LocaleEntry(entry.getString("filename"), entry.getString("shortName"), entry.getString("name"), entry.getString("type"))
    }
}

/** The text stored under [key] in the app's per-key text store, or null when nothing is stored. */
fun Context.readStringState(key: String): String? = LocalizationUtils.readCachedFile(this, key)
