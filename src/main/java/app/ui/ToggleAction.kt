/*
 * A boolean click handler: variant 0 always clears the flag, and any other variant flips it.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ToggleAction(
    private val state: MutableState<Boolean>,
    private val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> state.value = false
            else -> state.value = !state.value
        }
    }
}
