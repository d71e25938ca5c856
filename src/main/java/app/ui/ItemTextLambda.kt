package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * Composable that renders textHolder.value. Every index branch shows the same text.
 */
internal class ItemTextLambda(
    private val textHolder: KeyValue,
    private val index: Int
) : Function2<Composer, Int, Unit> {

    private fun renderText(composer: Composer) {
        when (index) {
            // The value is read at composition time, so the latest value is shown on
            // recomposition.
            0 -> composer.compose { Text(textHolder.value) }
            1 -> composer.compose { Text(textHolder.value) }
            2 -> composer.compose { Text(textHolder.value) }
            else -> composer.compose { Text(textHolder.value) }
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        renderText(p1)
    }
}
