/*
 * A click handler that changes one boolean Compose state according to a fixed variant number. Most
 * variants flip the flag and some force it off or on. Variant 22 hands the flip to a coroutine
 * that applies it on the main thread through FlagRefresher.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlagToggle(
    private val state: MutableState<Boolean>,
    private val variant: Int
) : () -> Unit {
    @OptIn(DelicateCoroutinesApi::class)
    override fun invoke() {
        // Variants 1, 6, 11, 16, 21, 24 and 25 clear the flag and 23 sets it. Every other value,
        // including unlisted ones, flips it.
        when (variant) {
            0 -> state.value = !state.value
            1 -> state.value = false
            2 -> state.value = !state.value
            3 -> state.value = !state.value
            4 -> state.value = !state.value
            5 -> state.value = !state.value
            6 -> state.value = false
            7 -> state.value = !state.value
            8 -> state.value = !state.value
            9 -> state.value = !state.value
            10 -> state.value = !state.value
            11 -> state.value = false
            12 -> state.value = !state.value
            13 -> state.value = !state.value
            14 -> state.value = !state.value
            15 -> state.value = !state.value
            16 -> state.value = false
            17 -> state.value = !state.value
            18 -> state.value = !state.value
            19 -> state.value = !state.value
            20 -> state.value = !state.value
            21 -> state.value = false
            // launch returns at once, so the flag changes only after this call returns, when the
            // main dispatcher runs the refresher.
            22 -> GlobalScope.launch {
                FlagRefresher(state).run()
            }
            23 -> state.value = true
            24 -> state.value = false
            25 -> state.value = false
            26 -> state.value = !state.value
            27 -> state.value = !state.value
            28 -> state.value = !state.value
            else -> state.value = !state.value
        }
    }
}

/** Flips [state] on the main thread, from a coroutine started elsewhere. */
private class FlagRefresher(private val state: MutableState<Boolean>) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            state.value = !state.value
        }
    }
}
