/*
 * Turns a settings control's value into a copy of the current AppConfig with one field replaced.
 * That copy then goes to updateSetting with the key, scope, secondary state and activity. Kind
 * chooses the field.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Applies a single field update to the [AppConfig] held in [target]. */
class SettingFieldUpdater(
    private val target: MutableState<AppConfig>,
    private val key: String,
    private val scope: CoroutineScope,
    private val secondaryState: MutableState<Any?>,
    private val context: ComponentActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        // Kind 0 sets schedulerMode and accepts null. Kind 1 sets topAppAffinity and any other
        // kind sets enabled. A value of any other type makes the cast throw.
        when (kind) {
            0 -> updateSetting(key, scope, target, secondaryState, context,
                target.value.copy(schedulerMode = value as Int?))
            1 -> updateSetting(key, scope, target, secondaryState, context,
                target.value.copy(topAppAffinity = value as String))
            else -> updateSetting(key, scope, target, secondaryState, context,
                target.value.copy(enabled = value as Boolean))
        }
    }
}
