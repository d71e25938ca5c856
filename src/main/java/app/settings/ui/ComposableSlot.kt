package app.settings.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import app.ui.compose
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda that re-invokes one of three composables with the captured arguments;
 * [kind] selects which one: 0 is material3's TriStateCheckbox, 1 and 2 are app composables (see
 * ChoiceSelector and ItemEditor).
 */
class ComposableSlot private constructor(
    val kind: Int,
    val bits: Int,
    val changed: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val flag: Boolean,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Kind 1 stores label, items and selected in the first three slots and the two callbacks in
     * the last two, in the order renderContent reads them back.
     */
    constructor(
        label: String?,
        items: List<*>?,
        selected: Any?,
        onFirst: Function1<*, *>?,
        onSecond: Function1<*, *>?,
        flag: Boolean,
        bits: Int,
        changed: Int,
    ) : this(1, bits, changed, label, items, selected, onFirst, onSecond, flag)

    /**
     * Kind 2 puts value in the third slot; renderContent passes flag between the second and third
     * slots when calling ItemEditor.
     */
    constructor(
        item: Any?,
        label: String?,
        flag: Boolean,
        value: String?,
        onFirst: Function1<*, *>?,
        onSecond: Function1<*, *>?,
        bits: Int,
        changed: Int,
    ) : this(2, bits, changed, item, label, value, onFirst, onSecond, flag)

    /**
     * Kind 0 puts colors and interactionSource in slots four and five, and passes flag separately
     * between the third and fourth.
     */
    constructor(
        state: ToggleableState?,
        onClick: Function0<*>?,
        modifier: Modifier?,
        flag: Boolean,
        colors: CheckboxColors?,
        interactionSource: MutableInteractionSource?,
        bits: Int,
        changed: Int,
    ) : this(0, bits, changed, state, onClick, modifier, colors, interactionSource, flag)

    /**
     * Neither changed argument is read: the captured values are passed as they are (the
     * composable's defaults were already applied to them).
     */
    @Suppress("UNCHECKED_CAST")
    fun renderContent(composer: Composer, changed: Int) {
        when (kind) {
            0 -> composer.compose { TriStateCheckbox(
                first as ToggleableState,
                second as (() -> Unit)?,
                third as Modifier? ?: Modifier,
                flag,
                fourth as CheckboxColors? ?: CheckboxDefaults.colors(),
                fifth as MutableInteractionSource?,
            ) }

            1 -> composer.compose { ChoiceSelector(
                first as String?,
                second as List<*>?,
                third,
                fourth as Function1<*, *>?,
                fifth as Function1<*, *>?,
                flag,
            ) }

            else -> composer.compose { ItemEditor(
                first,
                second as String?,
                flag,
                third as String?,
                fourth as Function1<*, *>?,
                fifth as Function1<*, *>?,
            ) }
        }
    }

    /**
     * force is forwarded, but renderContent does not use it.
     */
    override fun invoke(composer: Composer, force: Int) {
        renderContent(composer, force)
    }
}
