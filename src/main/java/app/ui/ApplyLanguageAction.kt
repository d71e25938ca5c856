package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

class ApplyLanguageAction(
    private val option: KeyValue,
    private val context: ComponentActivity,
    private val module: String,
    private val version: String,
    private val valueState: MutableState<String>,
    private val doneState: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // The label (the option's key) is shown while option.value is what gets stored, so the
        // two may differ.
        val label = option.key
        valueState.value = label
        // The cached value is keyed as module_version.
        LocalizationUtils.writeCachedFile(context, "${module}_$version", option.value)
        doneState.value = false
    }
}
