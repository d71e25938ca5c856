package app.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.settings.ui.ProgressStatusContent
import app.ui.compose
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/** Composable content with its captured values; [kind] 7 is the loading screen's progress and status. */
class ComposeLambdas(
    private val status: MutableState<String>,
    private val granted: Ref.BooleanRef,
    private val activity: MainActivity,
    private val kind: Int,
) {
    operator fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            7 -> composer.compose { ProgressStatusContent(status, granted, activity) }
        }
    }
}
