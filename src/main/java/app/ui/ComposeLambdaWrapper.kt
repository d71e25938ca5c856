package app.ui

import androidx.compose.runtime.Composable
import com.lybxlpsv.framegen.MainActivity

class ComposeLambdaWrapper(
    private val store: MainActivity,
    private val key: String,
    private val value: String,
    private val context: DriverConfig,
    private val flags: Int,
    private val kind: Int,
) {
    @Composable
    fun render() {
        // kind 0 shows the whole screen. Any other value shows its options column alone.
        when (kind) {
            0 -> AppPanel(store, key, value, context)
            else -> AppOptions(store, key, value, context)
        }
    }
}
