/*
 * Draws one labelled option row bound to state by passing activity, label and state to
 * renderOptionRow, whatever mode is.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun OptionRow(
    activity: ComponentActivity,
    label: String,
    state: MutableState<Any?>,
    flag: Int,
    mode: Int
) {
    when (mode) {
        0 -> renderOptionRow(activity, label, state)
        else -> renderOptionRow(activity, label, state)
    }
}
