package app.ui

import android.content.Context

/**
 * The glfg config: one entry per app (its key is the package name) and the entry named "key". Kept in
 * the text store, one entry a line: the key, then key=value pairs, separated by tabs.
 */
class DriverConfig(val entries: ArrayList<KeyValuesExtras>) {
    /** Writes the entries back to the text store, in the form [load] reads. */
    fun save(context: Context) {
        val text = StringBuilder()
        for (entry in entries) {
            text.append(clean(entry.key))
            for (value in entry.values) {
                val pair = value as KeyValue
                text.append('\t').append(clean(pair.key)).append('=').append(clean(pair.value))
            }
            text.append('\n')
        }
        LocalizationUtils.writeCachedFile(context, STORE_KEY, text.toString())
    }

    /** [text] with tabs and line breaks turned into spaces, so it cannot split a line. */
    private fun clean(text: String): String = text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')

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
