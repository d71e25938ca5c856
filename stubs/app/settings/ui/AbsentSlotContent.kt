package app.settings.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/*
 * Stand-ins for the two app composables that ComposableSlot kinds 1 and 2 restart; the first
 * commit holds neither (only their argument lists, kept by the restart lambda). Each shows its
 * label and its current value and calls none of its callbacks.
 */

/** Kind 1's composable: a [label] with a choice among [items], [selected] being the current one. */
@Composable
fun ChoiceSelector(label: String?, items: List<*>?, selected: Any?, onFirst: Function1<*, *>?, onSecond: Function1<*, *>?, flag: Boolean) {
    Text("${label.orEmpty()}: ${selected ?: ""}")
}

/** Kind 2's composable: an [item]'s [label] with its text [value]. */
@Composable
fun ItemEditor(item: Any?, label: String?, flag: Boolean, value: String?, onFirst: Function1<*, *>?, onSecond: Function1<*, *>?) {
    Text("${label.orEmpty()}: ${value.orEmpty()}")
}
