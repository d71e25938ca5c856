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
    override fun invoke(p1: LazyListScope) {
        val scope = p1
        val nav = navigator
        val t1 = text1
        val t2 = text2
        val t3 = text3
        val t4 = text4
        val t5 = text5
        val t6 = text6
        val t7 = text7
        val t8 = text8
        val t9 = text9
        val t10 = text10
        val t11 = text11
        val t12 = text12
        val t13 = text13
        val t14 = text14
        val t15 = text15

        val composable = DevSettingsItem(nav, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15)
        scope.item(content = composable as @Composable LazyItemScope.() -> Unit)
    }
}
