package app.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun warmUp(state: LazyListState) {
    // Jumps straight to the first item, without an animated scroll.
    state.scrollToItem(0)
}

/** [warmUp] as an effect's block, for the Java screen. */
class WarmUpCoroutine(private val state: LazyListState) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = warmUp(state)
}
