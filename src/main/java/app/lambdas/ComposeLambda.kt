@file:Suppress("INVISIBLE_REFERENCE")

package app.lambdas

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyList
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.compose
import kotlin.jvm.internal.Lambda

// The restart lambda of foundation's internal LazyList (behind LazyColumn and LazyRow): calls it
// again with the captured arguments.
class ComposeLambda(
    val modifier: Modifier,
    val state: LazyListState,
    val contentPadding: PaddingValues,
    val reverseLayout: Boolean,
    val vertical: Boolean,
    val flingBehavior: FlingBehavior,
    val enabled: Boolean,
    val beyondBoundsItemCount: Int,
    val horizontalAlignment: Alignment.Horizontal?,
    val verticalArrangement: Arrangement.Vertical?,
    val verticalAlignment: Alignment.Vertical?,
    val horizontalArrangement: Arrangement.Horizontal?,
    val content: Function1<LazyListScope, Unit>,
    val changed: Int,
    val changed1: Int,
    val default: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // The captured values are passed as they are (the list's defaults were already applied to
        // them), so the changed and default masks are not needed here.
        composer.compose { LazyList(
            modifier,
            state,
            contentPadding,
            reverseLayout,
            vertical,
            flingBehavior,
            enabled,
            beyondBoundsItemCount,
            horizontalAlignment,
            verticalArrangement,
            verticalAlignment,
            horizontalArrangement,
            content
        ) }
    }
}
