package app.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun warmUp(state: LazyListState) {
    // Jumps straight to the first item, without an animated scroll.
    state.scrollToItem(0)
}
