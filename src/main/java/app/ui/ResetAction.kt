package app.ui

import androidx.compose.runtime.MutableState

class ResetAction(
    private val context: a.q_2,
    private val module: String,
    private val version: String,
    private val status: MutableState<String>,
    private val running: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> resetAction()
            else -> resetAction()
        }
    }

    /**
     * Clears the status, then logs the key built as module_version.
     */
    private fun resetAction() {
        status.value = ""
        logMessage(context, "${module}_$version")
        // Only the state setter differs between the two modes.
        when (mode) {
            0 -> setFlagState(running, false)
            else -> setVisibleState(running, false)
        }
    }
}
