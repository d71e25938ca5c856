/*
 * No-op callback that accepts a message String and discards it.
 */
package app.ui

internal object NonNullMessageLambda : Function1<String, Unit> {
    override fun invoke(message: String) {}
}
