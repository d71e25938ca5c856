package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.settings.ui.ButtonLambda

/**
 * The contents of [BackOrOkButton]'s two buttons, the app's own button contents: the square
 * button shows the overlay's back icon, the other the "OK" label.
 */
object BackOrOkButtonContents {
    val backContent: @Composable RowScope.() -> Unit = { ButtonContents.overlay() }

    @Suppress("UNCHECKED_CAST")
    val okContent = ButtonLambda.OkButton as @Composable RowScope.() -> Unit
}
