/*
 * Converts any value to its string, so null gives "null".
 */
package app.ui

internal object StringifyLambda : Function1<Any?, String> {
    override fun invoke(p1: Any?): String = p1.toString()
}
