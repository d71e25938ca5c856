package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

/**
 * The Settings screen's list content: holds the activity and the texts, and invoke adds the one
 * item that shows them (header, switch labels, body and footer).
 */
class ToolsMenuList(
    val navigator: ComponentActivity,
    val text1: String,
    val text2: String,
    val text3: String,
    val text4: String,
    val text5: String,
    val text6: String,
    val text7: String,
    val text8: String,
    val text9: String,
    val text10: String,
    val text11: String,
    val text12: String,
    val text13: String,
    val text14: String,
    val text15: String
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    /** DevSettingsItem receives the fifteen texts in order. */
    override fun invoke(scope: LazyListScope) {
        val composable = DevSettingsItem(navigator, text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11, text12, text13, text14, text15)
        scope.item(content = composable as @Composable LazyItemScope.() -> Unit)
    }
}
