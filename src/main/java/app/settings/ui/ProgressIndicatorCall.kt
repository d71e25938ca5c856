package app.settings.ui

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import app.ui.compose
import kotlin.jvm.internal.Lambda

/** The restart lambda of material3's indeterminate CircularProgressIndicator. */
class ProgressIndicatorCall(
    val modifier: Modifier?,
    val color: Long,
    val strokeWidth: Float,
    val trackColor: Long,
    val strokeCap: StrokeCap,
    val changed: Int,
    val flags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * The incoming force is ignored. The captured values are passed as they are (the indicator's
     * defaults were already applied to them), so changed and flags are not needed here.
     */
    override fun invoke(composer: Composer, force: Int) {
        composer.compose { CircularProgressIndicator(modifier ?: Modifier, Color(color.toULong()), strokeWidth.dp, Color(trackColor.toULong()), strokeCap) }
    }
}
