package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.lybxlpsv.framegen.MainActivity

/**
 * A wrapper class for composable content.
 * A lambda that calls an existing composable function.
 *
 * @param context the context (an Activity or a DriverConfig)
 * @param title the title
 * @param data1 the data (a String, a List, and so on)
 * @param data2 more data
 * @param variant which behaviour
 */
class ContentLambda(
    private val context: Any,
    private val title: String,
    private val data1: Any,
    private val data2: Any,
    private val variant: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each variant needs specific runtime types in context, data1 and data2; a mismatch throws
        // ClassCastException during composition.
        when (variant) {
            0 -> app.ui.WorkaroundToggle(
                context = context as ComponentActivity,
                packageName = title,
                workaround = data1 as String,
                label = data2 as String
            )

            // Only the List type is checked; its element types are not.
            1 -> app.ui.showLibraries(
                context as ComponentActivity,
                title,
                data1 as List<*>,
                data2 as DriverConfig
            )

            else -> AppListScreen.showAppItem(
                context as DriverConfig,
                title,
                data1 as String,
                data2 as MainActivity,
                currentComposer,
                0
            )
        }
    }
}
