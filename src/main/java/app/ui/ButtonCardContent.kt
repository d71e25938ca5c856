package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Wraps the content of buttons, list items and cards.
 */
class ButtonCardContent(
    private val variant: Int,
    private val content: Any
) {

    /**
     * content must be a String here and in itemContent, otherwise the cast throws.
     */
    @Composable
    fun rowContent(rowScope: RowScope) {
        when (variant) {
            0 -> {
                val name = content as String
                Text(text = name)
            }

            else -> {
                val name = content as String
                Text(text = name)
            }
        }
    }

    @Composable
    fun itemContent() {
        val name = content as String
        Row {
            Text(text = name)
        }
    }

    @Composable
    fun cardContent() {
        // The lambda's parameter types are not checked by this cast; content must be a @Composable
        // ColumnScope lambda. A cast with `as` would fail on one: it checks the arity, which a
        // Compose lambda object does not report as 3.
        val actualContent: @Composable ColumnScope.() -> Unit = uncheckedCast(content)

        // Whatever the lambda draws gets full width and 8.dp of vertical padding.
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
        ) {
            actualContent()
        }
    }

}

@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any): T = value as T
