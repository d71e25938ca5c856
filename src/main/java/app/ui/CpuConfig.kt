package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Where the CPU manager keeps its settings, one app a line ("key;..."). */
const val CPU_CONFIG_FILE = "/data/vendor/gpu/glfg.d"

/** The CPU manager's settings of one app: the frequency caps in percent, by frequency domain. */
data class AppConfig(val domainFreqs: Map<String, Int> = emptyMap()) {
    /** The line of app [key] in [CPU_CONFIG_FILE]: "key;domain=percent;...". */
    fun toLine(key: String): String = (listOf(key) + domainFreqs.map { "${it.key}=${it.value}" }).joinToString(";")
}

/** A CPU frequency domain whose cap the CPU manager sets; [key] names it. */
class PercentOption(val key: String)

/**
 * Shows [newConfig] in [configState] and, through the root shell, makes it app [key]'s line of
 * [CPU_CONFIG_FILE]; [doneState] is set to true when the file has been written.
 */
fun writeSetting(
    key: String,
    scope: CoroutineScope,
    configState: MutableState<AppConfig>,
    doneState: MutableState<*>,
    activity: ComponentActivity,
    newConfig: AppConfig
) {
    configState.value = newConfig
    scope.launch(Dispatchers.IO) {
        LocalizationUtils.runCommand(
            "touch $CPU_CONFIG_FILE; sed -i '/^$key;/d;/^$key\$/d' $CPU_CONFIG_FILE; echo '${newConfig.toLine(key)}' >> $CPU_CONFIG_FILE"
        )
        @Suppress("UNCHECKED_CAST")
        activity.runOnUiThread { (doneState as MutableState<Any?>).value = true }
    }
}
