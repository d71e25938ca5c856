package app.ui

import android.content.Context

/**
 * The glfg config: one entry per app (its key is the package name), the entry named "key", the entry
 * "global" with the settings for every app, and the option lists "extras" and "moreExtras". Kept in
 * the text store, one entry a line: the key, then key=value pairs, separated by tabs.
 */
class DriverConfig(val entries: ArrayList<KeyValuesExtras>) {
    /** The frame-generation and workaround options the global settings may offer. */
    val extras: List<ModuleInfo> get() = options("extras")

    /** The further options the global settings may offer. */
    val moreExtras: List<ModuleInfo> get() = options("moreExtras")

    /** The values of the entry named [name], each as an option: its key the packageName, its value the label. */
    private fun options(name: String): List<ModuleInfo> =
        entries.firstOrNull { it.key == name }?.values.orEmpty().map {
            val pair = it as KeyValue
            ModuleInfo().apply {
                packageName = pair.key
                label = pair.value
            }
        }

    /** The first entry named [key]; a new empty one is added when there is none. */
    fun entry(key: String): KeyValuesExtras =
        entries.firstOrNull { it.key == key } ?: KeyValuesExtras().also {
            it.key = key
            entries.add(it)
        }

    /** The value of [name] in the [entry] named [key] (added when missing), or null when it has none. */
    fun value(key: String, name: String): String? =
        entry(key).values.map { it as KeyValue }.firstOrNull { it.key == name }?.value

    /**
     * Writes the config to the text store in the form [load] reads, then copies it with the root
     * shell to /data/vendor/gpu, where the GPU driver reads it.
     */
    fun persist(context: Context) {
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
        LocalizationUtils.runCommand("cp '${LocalizationUtils.storeFile(context, STORE_KEY)}' /data/vendor/gpu/glfg.txt")
    }

    /** [text] with tabs and line breaks turned into spaces, so it cannot split a config line. */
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
