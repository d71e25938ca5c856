/*
 * Serves as a (Composer, Int) lambda, so a settings row can be passed along as composable content;
 * each call composes the row for the held activity and tag, with kind choosing which row.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composer

/** Composes a settings entry again: [kind] 0 its switch row, any other kind its text field row. */
class MenuEntryContent(
    private val activity: ComponentActivity,
    private val tag: String,
    private val flags: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {

    fun renderEntry(composer: Composer, changed: Int) {
        // Any kind other than 0 falls through to the text field row, so kinds 1 and 7 both compose
        // renderKeyEntry.
        when (kind) {
            0 -> composer.compose {
                ToggleSetting(
                    activity,
                    tag,
                )
            }

            else -> composer.compose {
                renderKeyEntry(
                    activity,
                    tag,
                )
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderEntry(composer, changed)
    }
}
