package app.ui

import androidx.compose.runtime.MutableState

class ApplyLanguageAction(
    private val option: DriverOption,
    private val context: a.q_2,
    private val module: String,
    private val version: String,
    private val valueState: MutableState<String>,
    private val doneState: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // The label is shown while option.value is what gets stored, so the two may differ.
        val label = option.label
        valueState.value = label
        // The cached value is keyed as module_version.
        writeCachedFile(context, "${module}_$version", option.value)
        setVisibleState(doneState, false)
    }
}
