/*
 * Shows the string currently held in valueRef. It stores code, not that string, as decimal text
 * under the module_version key, then sets doneState to false.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class SaveValueAction(
    private val valueRef: Ref.ObjectRef<String>,
    private val context: ComponentActivity,
    private val module: String,
    private val version: String,
    private val code: Int,
    private val valueState: MutableState<String>,
    private val doneState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The ref is read when the action is invoked, not when it is built, so later changes to it
        // are picked up.
        val value = valueRef.element
        valueState.value = value
        LocalizationUtils.writeCachedFile(context, "${module}_$version", code.toString())
        doneState.value = false
    }
}
