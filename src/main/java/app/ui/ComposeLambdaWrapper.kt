package app.ui

import androidx.compose.runtime.Composable
import com.lybxlpsv.framegen.MainActivity

class ComposeLambdaWrapper(
    private val activity: MainActivity,
    private val packageName: String,
    private val label: String,
    private val config: DriverConfig,
    private val flags: Int,
    private val kind: Int,
) {
    @Composable
    fun render() {
        // kind 0 shows the whole screen. Any other value shows its options column alone.
        when (kind) {
            0 -> AppPanel(activity, packageName, label, config)
            else -> AppOptions(activity, packageName, label, config)
        }
    }
}
