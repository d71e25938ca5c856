package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Ref

/**
 * Composable that renders the string currently held in textRef. Every variant branch shows the
 * same text.
 */
internal class StringTextLambda(
    private val variant: Int,
    private val textRef: Ref.ObjectRef<String>
) : Function2<Composer?, Int?, Unit> {

    @Composable
    private fun renderText() {
        when (variant) {
            // textRef.element is read at composition time, so each recomposition picks up the
            // latest value stored in the ref.
            0 -> Text(textRef.element)
            1 -> Text(textRef.element)
            2 -> Text(textRef.element)
            else -> Text(textRef.element)
        }
    }

    @Composable
    override fun invoke(p1: Composer?, p2: Int?) {
        renderText()
    }
}
