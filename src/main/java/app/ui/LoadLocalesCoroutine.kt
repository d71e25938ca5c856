package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class LoadLocalesCoroutine(
    private val firstState: MutableState<TextFieldValue>,
    private val scope: MutableState<Any>,
    private val locale: MutableState<Any>,
    private val repository: MutableState<Any>,
    private val cache: MutableState<Any>,
    private val items: MutableState<Any>,
    private val mainItem: MutableState<Any>,
    private val optionItem: MutableState<Any>,
    private val label: MutableState<Any>,
    private val activity: Activity2
) {
    /**
     * The field text is read once as the URL, so edits made after launch don't affect this
     * prefetch; every state holder is passed on to be filled.
     */
    suspend fun invokeSuspend() {
        val section = firstState.value
        val url = section.text
        AppUtils.prefetchLocale(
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
            url
        )
    }
}
