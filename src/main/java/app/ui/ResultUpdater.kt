package app.ui

import androidx.compose.runtime.MutableState
import app.state.StateFactory

/**
 * Устанавливает значение selectedTab и пересчитывает targetFps.
 */
class ResultUpdater(
    private val selectedTab: MutableState<Int>,
    private val targetFps: MutableState<Int>,
    private val fpsLimit: MutableState<Int>,
    private val fgCount: MutableState<Int>,
    private val fgMin: MutableState<Int>,
    private val fgCap: MutableState<Int>,
    private val variant: Int
) : () -> Unit {

    /**
     * Variant 0 sets selectedTab to 0, variant 1 to -1, and any other variant to -3.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                // selectedTab is written before the computation so computeResult sees the new value
                // as its third argument.
                selectedTab.value = 0
                targetFps.value = StateFactory.computeResult(
                    fpsLimit.value,
                    fgCount.value,
                    selectedTab.value,
                    fgMin.value,
                    fgCap.value
                )
            }

            1 -> {
                selectedTab.value = -1
                targetFps.value = StateFactory.computeResult(
                    fpsLimit.value,
                    fgCount.value,
                    selectedTab.value,
                    fgMin.value,
                    fgCap.value
                )
            }

            else -> {
                selectedTab.value = -3
                targetFps.value = StateFactory.computeResult(
                    fpsLimit.value,
                    fgCount.value,
                    selectedTab.value,
                    fgMin.value,
                    fgCap.value
                )
            }
        }
    }
}
