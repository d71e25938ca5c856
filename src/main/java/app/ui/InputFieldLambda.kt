/*
 * Draws a single-line search text field bound to shared states. Index 0 draws the bare field, and
 * any other index draws it inside an elevated Surface by building a new instance with index 0.
 * Typing writes straight into the text state, so whoever holds that state sees each edit.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class InputFieldLambda(
    private val text: MutableState<String>,
    private val enabled: MutableState<Boolean>,
    private val index: Int
) {
    @Composable
    fun Content() {
        when (index) {
            0 -> {
                TextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .navigationBarsPadding()
                        .imePadding(),
                    enabled = !enabled.value,
                    placeholder = AppSelectPieces.searchPlaceholder as @Composable () -> Unit,
                    leadingIcon = AppSelectPieces.searchIcon as @Composable () -> Unit,
                    singleLine = true,
                    shape = MaterialTheme.shapes.medium
                )
            }
            else -> {
                Surface(tonalElevation = 3.dp, shadowElevation = 8.dp) {
                    InputFieldLambda(text, enabled, 0).Content()
                }
            }
        }
    }

    @Composable
    operator fun invoke() {
        Content()
    }
}
