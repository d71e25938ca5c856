package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Cookie

/**
 * The License screen's retrieve button (not a language loader, whatever its name): launches
 * LoadLocalesCoroutine, a licence search with the token typed in [first], in the given scope unless
 * [enabled] (the busy flag) is already set.
 */
class StateLauncher(
    val scope: CoroutineScope,
    val enabled: MutableState<Boolean>,
    val first: MutableState<TextFieldValue>,
    val second: MutableState<String>,
    val third: MutableState<List<Cookie>>,
    val fourth: MutableState<Set<Int>>,
    val fifth: MutableState<List<UnclaimedOrder>>,
    val sixth: MutableState<String>,
    val seventh: MutableState<Int>,
    val eighth: MutableState<String>,
    val callback: MainActivity,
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
