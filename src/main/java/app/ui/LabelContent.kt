/*
 * Draws one of two sections for a package's DriverConfig. Kind 0 gives FrameGenToggle and any
 * other kind gives DriverSection, both with the same captured arguments.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable

// Restarts one of two labelled sections with the captured arguments
class LabelContent(private val activity: ComponentActivity, private val packageName: String, private val config: DriverConfig, private val changedFlags: Int, private val kind: Int) {
    @Composable
    fun renderLabel() {
        when (kind) {
            0 -> FrameGenToggle(activity, packageName, config)
            else -> DriverSection(activity, packageName, config)
        }
    }

    @Composable
    operator fun invoke() = renderLabel()
}
