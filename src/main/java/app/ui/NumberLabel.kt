/*
 * Shows an integer as plain text, for example 15 as "15".
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class NumberLabel(
    private val number: Int,
    private val variant: Int
) {
    @Composable
    fun renderLabel() {
        Text(text = number.toString())
    }
}
