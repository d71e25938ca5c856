/*
 * Composable lambda that shows textRef's string; element is read at composition, so each
 * recomposition shows its current value.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Ref

internal class StringTextLambda(
    private val variant: Int,
    private val textRef: Ref.ObjectRef<String>
) : Function2<Composer, Int, Unit> {

    private fun renderText(composer: Composer) {
        when (variant) {
            0 -> composer.compose { Text(textRef.element) }
            1 -> composer.compose { Text(textRef.element) }
            2 -> composer.compose { Text(textRef.element) }
            else -> composer.compose { Text(textRef.element) }
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        // Skips the whole group when the low two bits of p2 are 2 and the composer is skipping.
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        renderText(p1)
    }
}
