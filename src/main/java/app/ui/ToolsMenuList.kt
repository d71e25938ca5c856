package app.ui

import app.activity.Activity2
import kotlin.jvm.internal.Lambda

/**
 * Holds the navigator and the texts for one list entry; invoke adds a single keyed item to the
 * given scope.
 */
class ToolsMenuList(
    val navigator: Activity2,
    val text1: String,
    val text2: String,
    val text3: String,
    val text4: String,
    val text5: String,
    val text6: String,
    val text7: String,
    val text8: String,
    val text9: String,
    // The tenth text is accepted but not kept
    text10: String,
    val text11: String,
    val text12: String,
    val text13: String,
    val text14: String,
    val text15: String
) : Lambda<Any>(1), Function1<Any?, Any> {

    /**
     * p1 must be a w.y_2 scope or the cast throws ClassCastException. DevSettingsItem receives
     * fourteen texts, 1 to 9 and then 11 to 15, in that order.
     */
    override fun invoke(p1: Any?): Any {
        val scope = p1 as w.y_2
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
        val t11 = text11
        val t12 = text12
        val t13 = text13
        val t14 = text14
        val t15 = text15

        val composable = q0.b_2(915595804, DevSettingsItem(nav, t1, t2, t3, t4, t5, t6, t7, t8, t9, t11, t12, t13, t14, t15), true)
        w.y_2.g(scope, composable)
        return Unit
    }
}
