package app.ui

import androidx.compose.runtime.MutableState
import app.state.StateFactory

/**
 * Устанавливает значение localState и пересчитывает localResult.
 */
class ResultUpdater(
    private val localState: MutableState<Int>,
    private val localResult: MutableState<Int>,
    private val localTemporary: MutableState<Int>,
    private val localVal2: MutableState<Int>,
    private val valueState: MutableState<Int>,
    private val valueState2: MutableState<Int>,
    private val variant: Int
) : () -> Unit {

    /**
     * Variant 0 sets localState to 0, variant 1 to -1, and any other variant to -3.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                // localState is written before the computation so computeResult sees the new value
                // as its third argument.
                localState.value = 0
                localResult.value = StateFactory.computeResult(
                    localTemporary.value,
                    localVal2.value,
                    localState.value,
                    valueState.value,
                    valueState2.value
                )
            }

            1 -> {
                localState.value = -1
                localResult.value = StateFactory.computeResult(
                    localTemporary.value,
                    localVal2.value,
                    localState.value,
                    valueState.value,
                    valueState2.value
                )
            }

            else -> {
                localState.value = -3
                localResult.value = StateFactory.computeResult(
                    localTemporary.value,
                    localVal2.value,
                    localState.value,
                    valueState.value,
                    valueState2.value
                )
            }
        }
    }
}
