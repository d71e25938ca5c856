package app.ui

import android.content.Context

/**
 * The glfg config: one entry per app (its key is the package name), the entry named "key" and the
 * entry "global" with the settings for every app. Kept in the text store, one entry a line: the key,
 * then key=value pairs, separated by tabs.
 *
 * Beside the entries it holds what the screens offer to choose from, read from the app's asset
 * [DEFS_ASSET] in the same line form: `var:<name>` lines are the driver variables with their
 * choices (`label=value`; `var:method` describes the FG methods, `var:vkdriver` lists the Vulkan
 * drivers), `preset:<id>` the frame-gen presets, `workaround:<id>` the workarounds, `extra:<id>` and
 * `moreExtra:<id>` the options of the global settings
 * (`label=<shown text>` and the key=value tags they add to an app's entry).
 */
class DriverConfig(val entries: ArrayList<KeyValuesExtras>) {
    /** The driver variables, each with its choices (key = shown label, value = stored value). */
    val groups = ArrayList<OptionGroup>()

    /** The frame-gen presets: packageName = id, label, tags = the values they set. */
    val presets = ArrayList<ModuleInfo>()

    /** The workarounds an app may turn on: packageName = id, label, tags = the values they set. */
    val workarounds = ArrayList<ModuleInfo>()

    /** The value stored under [key] in the entry of app [pkg], or "" when there is none. */
    fun findValueForKey(pkg: String, key: String): String =
        entries.firstOrNull { it.key == pkg }?.values?.firstOrNull { it.key == key }?.value ?: ""

    /** The frame-generation and workaround options the global settings may offer. */
    val extras = ArrayList<ModuleInfo>()

    /** The further options the global settings may offer. */
    val moreExtras = ArrayList<ModuleInfo>()

    /** The first entry named [key]; a new empty one is added when there is none. */
    fun entry(key: String): KeyValuesExtras =
        entries.firstOrNull { it.key == key } ?: KeyValuesExtras().also {
            it.key = key
            entries.add(it)
        }

    /**
     * Writes the entries to the text store in the form [load] reads, then copies them with the root
     * shell to /data/vendor/gpu, where the GPU driver reads them.
     */
    fun persist(context: Context) {
        val text = StringBuilder()
        for (entry in entries) {
            text.append(clean(entry.key))
            for (pair in entry.values) {
                text.append('\t').append(clean(pair.key)).append('=').append(clean(pair.value))
            }
            text.append('\n')
        }
        LocalizationUtils.writeCachedFile(context, STORE_KEY, text.toString())
        LocalizationUtils.runCommand("cp '${LocalizationUtils.storeFile(context, STORE_KEY)}' /data/vendor/gpu/glfg.txt")
    }

    /** [text] with tabs and line breaks turned into spaces, so it cannot split a line. */
    private fun clean(text: String): String = text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ')

    companion object {
        const val STORE_KEY = "glfg.txt"
        const val DEFS_ASSET = "glfg_defs.txt"

        @JvmStatic
        fun load(context: Context): DriverConfig {
            val entries = ArrayList<KeyValuesExtras>()
            for (fields in lines(LocalizationUtils.readCachedFile(context, STORE_KEY))) {
                val entry = KeyValuesExtras()
                entry.key = fields[0]
                for ((key, value) in pairs(fields)) entry.putValue(key, value)
                entries.add(entry)
            }
            val config = DriverConfig(entries)
            for (fields in lines(context.assets.open(DEFS_ASSET).bufferedReader().use { it.readText() })) {
                val kind = fields[0].substringBefore(':')
                val name = fields[0].substringAfter(':')
                when (kind) {
                    "var" -> config.groups.add(OptionGroup(name, pairs(fields).map { KeyValue(it.first, it.second) }))
                    "preset", "workaround", "extra", "moreExtra" -> {
                        val info = ModuleInfo()
                        info.packageName = name
                        info.label = name
                        for ((key, value) in pairs(fields)) {
                            if (key == "label") info.label = value else info.tags.add(KeyValue(key, value))
                        }
                        when (kind) {
                            "preset" -> config.presets
                            "workaround" -> config.workarounds
                            "extra" -> config.extras
                            else -> config.moreExtras
                        }.add(info)
                    }
                }
            }
            return config
        }

        /** The non-blank lines of [text], each split at its tabs. */
        private fun lines(text: String?): List<List<String>> =
            (text ?: "").lines().filter { it.isNotBlank() }.map { it.split('\t') }

        /** The key=value fields after the first, split at their first "=". */
        private fun pairs(fields: List<String>): List<Pair<String, String>> =
            fields.drop(1).filter { it.indexOf('=') > 0 }.map { it.substringBefore('=') to it.substringAfter('=') }
    }
}

/** A driver variable ([name]) and its choices: key = shown label, value = stored value. */
class OptionGroup(val name: String, val items: List<KeyValue>)
