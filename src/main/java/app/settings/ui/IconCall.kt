@file:Suppress("INVISIBLE_REFERENCE")

package app.settings.ui

import androidx.compose.material3.internal.ProvideContentColorTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.compose
import kotlin.jvm.internal.Lambda

/** The restart lambda of material3's internal ProvideContentColorTextStyle. */
class IconCall(
    val tint: Long,
    val textStyle: TextStyle?,
    val content: Function2<*, *, *>?,
    val changed: Int,
    val flags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, force: Int) {
        // force is ignored; the captured values are passed as they are.
        composer.compose { ProvideContentColorTextStyle(Color(tint.toULong()), textStyle!!, content as @Composable () -> Unit) }
    }
}
