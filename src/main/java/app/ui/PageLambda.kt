/*
 * Draws the web page screen for the stored url and flag; the other two constructor values take no
 * part in drawing.
 */
package app.ui

import app.coroutine.ScreenComposables
import androidx.compose.runtime.Composable

class PageLambda(
    private val changed: Int,
    private val mask: Int,
    private val url: String,
    private val flag: Boolean
) {
    @Composable
    fun Content() {
        ScreenComposables.WebPage(url, flag)
    }

    @Composable
    operator fun invoke() {
        Content()
    }
}
