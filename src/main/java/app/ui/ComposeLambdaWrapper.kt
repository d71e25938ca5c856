package app.ui

import activity.Activity2
import androidx.compose.runtime.Composable

class ComposeLambdaWrapper(
    private val store: Activity2,
    private val key: String,
    private val value: String,
    private val context: DriverConfig,
    private val flags: Int,
    private val kind: Int,
) {
    @Composable
    fun render() {
        // kind 0 shows showAppPanel. Any other value shows showAppPanelAlt.
        when (kind) {
            0 -> ScreenStates.showAppPanel(store, key, value, context)
            else -> ScreenStates.showAppPanelAlt(store, key, value, context)
        }
    }
}
