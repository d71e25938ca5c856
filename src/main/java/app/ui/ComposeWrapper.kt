package app.ui

import androidx.compose.runtime.Composable
import app.coroutine.ScreenComposables
import base.Activity2
import common.CommonComposables
import state.StateFactory
import utils.ComposeUtils

// Restarts one of several composables with the captured content
class ComposeWrapper(private val content: Activity2, private val changedFlags: Int, private val kind: Int) {
    @Composable
    fun renderComposable() {
        // Values 0 to 21 each select one renderer. Any other value, negatives included, falls
        // through to render22. A wrong kind therefore still shows something instead of failing.
        when (kind) {
            0 -> CommonComposables.render0(content)
            1 -> StateFactory.render1(content)
            2 -> ScreenComposables.render2(content)
            3 -> StateFactory.render3(content)
            4 -> ScreenComposables.render4(content)
            5 -> StateFactory.render5(content)
            6 -> ScreenComposables.render6(content)
            7 -> ComposeUtils.render7(content)
            8 -> ComposeUtils.render8(content)
            9 -> ComposeUtils.render9(content)
            10 -> ComposeUtils.render10(content)
            11 -> ComposeUtils.render11(content)
            12 -> ComposeUtils.render12(content)
            13 -> StateFactory.render13(content)
            14 -> StateFactory.render14(content)
            15 -> StateFactory.render15(content)
            16 -> StateFactory.render16(content)
            17 -> CommonComposables.render17(content)
            18 -> StateFactory.render18(content)
            19 -> StateFactory.render19(content)
            20 -> ScreenComposables.render20(content)
            21 -> CommonComposables.render21(content)
            else -> CommonComposables.render22(content)
        }
    }

    /**
     * Renumbering a branch changes which screen every existing kind value shows, so a kind must
     * keep its branch.
     */
    @Composable
    operator fun invoke() = renderComposable()
}
