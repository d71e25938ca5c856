package app.settings.ui

import android.content.Context
import app.ui.LocalizationUtils

/** The text for this key in the chosen language, else [fallback], else the key itself. */
fun String.app(fallback: String? = null): String = LocalizationUtils.localize(this, fallback)

/**
 * The user's saved entries (presets), read from the text store under "user presets": one entry a
 * line, its name first, then key=value settings, separated by ";".
 */
object EntryStore {
    const val STORE_KEY = "user presets"

    /** Set once [instance] has been loaded, so the list is read only once per process. */
    @JvmField var loaded = false

    /** The entry that was opened for editing; null when a new one is being made. */
    @JvmField var selected: String? = null

    @JvmField val instance = Entries()

    /** The entries by name, in the order they are stored. */
    class Entries {
        val entries = LinkedHashMap<String, Map<String, String>>()

        /** Replaces [entries] with what the text store holds; empty when nothing is stored. */
        fun load(context: Context) {
            entries.clear()
            val stored = LocalizationUtils.readCachedFile(context, STORE_KEY) ?: return
            for (line in stored.split("\n")) {
                if (line == "") continue
                val parts = line.split(";", limit = 2)
                val settings = LinkedHashMap<String, String>()
                if (parts.size > 1) {
                    for (setting in parts[1].split(";")) {
                        // A setting that is not key=value is skipped.
                        val pair = setting.split("=", limit = 2)
                        if (pair.size == 2) settings[pair[0]] = pair[1]
                    }
                }
                // A later line with the same name replaces the earlier one.
                entries[parts[0]] = settings
            }
        }
    }
}
