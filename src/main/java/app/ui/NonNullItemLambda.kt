/*
 * No-op callback that accepts a String and ignores it.
 */
package app.ui

internal object NonNullItemLambda : Function1<String, Unit> {
    override fun invoke(it: String) {}
}
