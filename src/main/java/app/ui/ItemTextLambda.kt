package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Composable that renders textHolder.value. Every index branch shows the same text.
 */
internal class ItemTextLambda(
    private val textHolder: KeyValue,
    private val index: Int
) : Function2<Composer?, Int?, Unit> {

    @Composable
    private fun renderText() {
        when (index) {
            // The value is read at composition time, so the latest value is shown on
            // recomposition.
            0 -> Text(textHolder.value)
            1 -> Text(textHolder.value)
            2 -> Text(textHolder.value)
            else -> Text(textHolder.value)
        }
    }

    @Composable
    override fun invoke(p1: Composer?, p2: Int?) {
        renderText()
    }
}
