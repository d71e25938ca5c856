package app.ui

import android.content.Context

/**
 * The glfg config: one entry per app (its key is the package name) and the entry named "key". Kept in
 * the text store, one entry a line: the key, then key=value pairs, separated by tabs.
 */
class DriverConfig(val entries: ArrayList<KeyValuesExtras>) {
    companion object {
        const val STORE_KEY = "glfg.txt"

        @JvmStatic
        fun load(context: Context): DriverConfig {
            val entries = ArrayList<KeyValuesExtras>()
            val text = LocalizationUtils.readCachedFile(context, STORE_KEY) ?: ""
            for (line in text.lines().filter { it.isNotBlank() }) {
                val fields = line.split('\t')
                val entry = KeyValuesExtras()
                entry.key = fields[0]
                for (pair in fields.drop(1)) {
                    val at = pair.indexOf('=')
                    if (at > 0) entry.putValue(pair.substring(0, at), pair.substring(at + 1))
                }
                entries.add(entry)
            }
            return DriverConfig(entries)
        }
    }
}
