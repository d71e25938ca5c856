/*
 * Shows one of two dialogs with the same text and click handler, choosing by which secondary
 * constructor built the instance.
 */
package app.ui

import androidx.compose.runtime.Composable

class ArgLambda private constructor(
    private val kind: Int,
    private val text: String,
    private val onClick: () -> Unit,
    private val changed: Int
) {
    /**
     * Text first sets kind 1; any kind other than 0 shows the action dialog.
     */
    constructor(text: String, onClick: () -> Unit, changed: Int) : this(1, text, onClick, changed)

    /**
     * onClick first sets kind 0, the message dialog.
     */
    constructor(onClick: () -> Unit, text: String, changed: Int) : this(0, text, onClick, changed)

    @Composable
    fun Content() {
        when (kind) {
            0 -> showMessageDialog(text, onClick)
            else -> showActionDialog(text, onClick)
        }
    }

    @Composable
    operator fun invoke() {
        Content()
    }
}
