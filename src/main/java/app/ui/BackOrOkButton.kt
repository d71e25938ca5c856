/*
 * Draws one Material button whose click runs the given callback: variant 0 shows the back content
 * in a fixed 64 dp square, and every other variant shows the OK content at the button's default
 * size.
 */
package app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class BackOrOkButton(
    private val onClick: () -> Unit,
    private val flags: Int,
    private val variant: Int
) {
    @Composable
    fun renderButton() {
        when (variant) {
            0 -> {
                Button(
                    onClick = onClick,
                    modifier = Modifier.size(64.dp),
                    content = BackOrOkButtonContents.backContent
                )
            }
            else -> {
                Button(onClick = onClick, content = BackOrOkButtonContents.okContent)
            }
        }
    }
}
