/*
 * Deletes the value stored under the module_version key and clears the shown status. It also sets
 * the running state to false. mode chooses between branches that do the same work.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

class ResetAction(
    private val context: ComponentActivity,
    private val module: String,
    private val version: String,
    private val status: MutableState<String>,
    private val running: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // Both branches call resetAction, so mode has no effect on the result.
        when (mode) {
            0 -> resetAction()
            else -> resetAction()
        }
    }

    /**
     * Clears the status, then removes the value stored under module_version.
     */
    private fun resetAction() {
        status.value = ""
        // For example, module "a" and version "1" give the key "a_1".
        LocalizationUtils.deleteCachedFile(context, "${module}_$version")
        // Both modes close the menu.
        when (mode) {
            0 -> running.value = false
            else -> running.value = false
        }
    }
}
