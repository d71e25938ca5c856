@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.coroutine.ScreenComposables

/** Vuelve a componer una entrada del menú; [kind] elige cuál se muestra. */
class MenuEntryContent(
    private val activity: ComponentActivity,
    private val tag: String,
    private val flags: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {

    fun renderEntry(composer: Composer, changed: Int) {
        when (kind) {
            0 -> ScreenStates.ToggleSetting(
                activity,
                tag,
                composer,
                updateChangedFlags(flags or 1)
            )

            else -> ScreenComposables.renderKeyEntry(
                activity,
                tag,
                composer,
                updateChangedFlags(flags or 1)
            )
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderEntry(composer, changed)
    }
}
