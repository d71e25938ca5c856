package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** One cpufreq policy (a CPU frequency domain): its sysfs [path], its number, its CPUs and its frequencies in MHz. */
class Policy(@JvmField val path: String) {
    @JvmField var number = 0
    @JvmField val cpus = ArrayList<Int>()
    @JvmField val frequencies = ArrayList<Int>()
}

/** The cpufreq policies, read once per process by [CpuStateLoader]. */
object CpuPolicies {
    @JvmField var initialized = false
    @JvmField val items = ArrayList<Policy>()
}

/** A frequency domain of the CPU manager, named by its [key] in [AppConfig.domainFreqs]. */
class FrequencyDomain(val key: String)

/**
 * One app's CPU manager settings, one line of /data/vendor/gpu/glfg.d: the app's key (its package
 * name, or "global"), then ";"-separated settings: enabled=1 or 0, sched=the scheduler mode,
 * topapp=the top-app CPU affinity, and domain=value for each frequency domain that has a value.
 */
data class AppConfig(
    val enabled: Boolean = false,
    val schedulerMode: Int? = null,
    val topAppAffinity: String = "",
    val domainFreqs: Map<String, Int> = emptyMap(),
) {
    /** The line for [key], in the form [parse] reads. */
    fun line(key: String): String {
        val parts = arrayListOf(key, "enabled=" + (if (enabled) "1" else "0"))
        if (schedulerMode != null) parts.add("sched=$schedulerMode")
        if (topAppAffinity != "") parts.add("topapp=$topAppAffinity")
        for ((domain, value) in domainFreqs) parts.add("$domain=$value")
        return parts.joinToString(";")
    }

    companion object {
        /** The settings of one glfg.d [line]; settings it does not know, or that are not numbers where numbers belong, are left out. */
        @JvmStatic
        fun parse(line: String): AppConfig {
            var config = AppConfig()
            val domains = LinkedHashMap<String, Int>()
            for (setting in line.split(";").drop(1)) {
                val pair = setting.split("=", limit = 2)
                if (pair.size != 2) continue
                val (name, value) = pair
                when (name) {
                    "enabled" -> config = config.copy(enabled = value == "1")
                    "sched" -> config = config.copy(schedulerMode = value.toIntOrNull())
                    "topapp" -> config = config.copy(topAppAffinity = value)
                    else -> value.toIntOrNull()?.let { domains[name] = it }
                }
            }
            return config.copy(domainFreqs = domains)
        }
    }
}

/**
 * Makes [config] the settings of [key]: shows it in [target], puts its line into [lines] (the
 * glfg.d lines by key, as [CpuStateLoader] read them), and on IO writes every line to
 * /data/vendor/gpu/glfg.d through the root shell.
 */
fun updateSetting(key: String, scope: CoroutineScope, target: MutableState<AppConfig>, lines: MutableState<*>, context: Context, config: AppConfig) {
    target.value = config
    @Suppress("UNCHECKED_CAST")
    val byKey = lines as MutableState<Map<String, String>?>
    val all = LinkedHashMap(byKey.value ?: emptyMap())
    all[key] = config.line(key)
    byKey.value = all
    scope.launch(Dispatchers.IO) {
        // One write at a time, of the lines as they are then: an earlier change's write can't land last.
        synchronized(CpuPolicies) {
            val file = File(context.cacheDir, "cpumgr_tmp.txt")
            file.writeText(byKey.value!!.values.joinToString("\n", postfix = "\n"))
            LocalizationUtils.runCommand("cp ${file.absolutePath} /data/vendor/gpu/glfg.d")
        }
    }
}
