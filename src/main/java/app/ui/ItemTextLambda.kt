/*
 * Composable lambda that shows textHolder.value as Text; every index branch composes the same
 * Text.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

internal class ItemTextLambda(
    private val textHolder: KeyValue,
    private val index: Int
) : Function2<Composer, Int, Unit> {

    private fun renderText(composer: Composer) {
        when (index) {
            0 -> composer.compose { Text(textHolder.value) }
            1 -> composer.compose { Text(textHolder.value) }
            2 -> composer.compose { Text(textHolder.value) }
            else -> composer.compose { Text(textHolder.value) }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        // If the low two bits of changed equal 2 and the composer is skipping, the group is
        // skipped and the last text stays.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        renderText(composer)
    }
}
