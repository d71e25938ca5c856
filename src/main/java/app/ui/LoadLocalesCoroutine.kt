package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import okhttp3.Cookie

/**
 * One licence search of the License screen with the token typed in [firstState] (not a language
 * loader, whatever its name); the other states are those of [syncPresets], in its order: [items]
 * is the busy flag.
 */
class LoadLocalesCoroutine(
    private val firstState: MutableState<TextFieldValue>,
    private val scope: MutableState<String>,
    private val locale: MutableState<List<Cookie>>,
    private val repository: MutableState<Set<Int>>,
    private val cache: MutableState<List<UnclaimedOrder>>,
    private val items: MutableState<Boolean>,
    private val mainItem: MutableState<String>,
    private val optionItem: MutableState<Int>,
    private val label: MutableState<String>,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * The field text is read once as the token, so edits made after launch don't affect this
     * search; every state holder is passed on to be filled.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val section = firstState.value
        val url = section.text
        syncPresets(
            scope,
            locale,
            repository,
            cache,
            items,
            mainItem,
            optionItem,
            label,
            firstState,
            activity,
            url,
            null
        )
    }
}
