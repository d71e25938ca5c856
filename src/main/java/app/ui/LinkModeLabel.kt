/*
 * Labels a link mode: 0 is "Static", anything else "Dynamic".
 */
package app.ui

object LinkModeLabel : Function1<Any?, String> {
    override fun invoke(value: Any?): String = if ((value as Number).toInt() == 0) "Static" else "Dynamic"
}
