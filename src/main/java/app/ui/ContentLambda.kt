package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.lybxlpsv.framegen.MainActivity

/**
 * Класс-обёртка для Composable-контента.
 * Лямбда, которая вызывает существующую composable-функцию.
 *
 * @param context контекст (Activity или DriverConfig)
 * @param title заголовок
 * @param data1 данные (может быть String, List, и т.д.)
 * @param data2 дополнительные данные
 * @param variant вариант поведения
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
