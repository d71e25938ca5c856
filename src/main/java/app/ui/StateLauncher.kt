package app.ui

import androidx.compose.runtime.MutableState
import app.activity.Activity2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches LoadLocalesCoroutine in the given scope unless enabled is already set.
 */
class StateLauncher(
    val scope: CoroutineScope,
    val enabled: MutableState<Boolean>,
    val first: MutableState<Any?>,
    val second: MutableState<Any?>,
    val third: MutableState<Any?>,
    val fourth: MutableState<Any?>,
    val fifth: MutableState<Any?>,
    val sixth: MutableState<Any?>,
    val seventh: MutableState<Any?>,
    val eighth: MutableState<Any?>,
    val callback: Activity2,
) : Function0<Unit> {
    /**
     * Nothing launches while enabled is true, so repeated calls during a load start no second
     * coroutine.
     */
    override fun invoke() {
        if (!enabled.value) {
            // The argument order matters: enabled goes in sixth, between fifth and sixth.
            val task = LoadLocalesCoroutine(first, second, third, fourth, fifth, enabled, sixth, seventh, eighth, callback)
            scope.launch(block = task)
        }
    }
}
