/*
 * Acts as a no-argument callback that writes one Compose boolean state by a fixed mode, so a
 * single class can serve as a clear, set or toggle handler.
 */
package app.ui

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    val state: MutableState<Boolean>,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        // Modes 0, 6, 11, 16, 21 and 26 clear the state, 1 sets it, and any other value, including
        // negatives or numbers above 26, flips it; mode 3 turns true into false.
        when (mode) {
            0 -> state.value = false
            1 -> state.value = true
            2, 3, 4, 5 -> state.value = !state.value
            6 -> state.value = false
            7, 8, 9, 10 -> state.value = !state.value
            11 -> state.value = false
            12, 13, 14, 15 -> state.value = !state.value
            16 -> state.value = false
            17, 18, 19, 20 -> state.value = !state.value
            21 -> state.value = false
            22, 23, 24, 25 -> state.value = !state.value
            26 -> state.value = false
            else -> state.value = !state.value
        }
    }
}
