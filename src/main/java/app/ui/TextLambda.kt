/*
 * Shows the stored text as plain Text for index 0 through 7 and as a full message screen for any
 * other index, including negatives.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.coroutine.ScreenComposables

class TextLambda(
    private val changed: Int,
    private val index: Int,
    private val text: String
) {
    @Composable
    fun Content() {
        when (index) {
            0, 1, 2, 3, 4, 5, 6, 7 -> {
                Text(text = text)
            }
            else -> ScreenComposables.MessageScreen(text)
        }
    }

    @Composable
    operator fun invoke() {
        Content()
    }
}
