/*
 * Draws the captured string as a single Text. Every branch of the variant switch makes that same
 * call, so any variant gives the same output.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Composable lambda that shows a single text
class TextContent(
    private val text: String,
    private val variant: Int
) {
    @Composable
    fun renderText() {
        when (variant) {
            0 -> Text(text)
            1 -> Text(text)
            2 -> Text(text)
            3 -> Text(text)
            4 -> Text(text)
            5 -> Text(text)
            6 -> Text(text)
            else -> Text(text)
        }
    }

    @Composable
    operator fun invoke() = renderText()
}
