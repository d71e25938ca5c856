package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.settings.ui.ButtonLambda

/**
 * The contents of [ButtonContent2]'s two buttons. The first commit holds their compiled singletons
 * without bodies; they show the app's own button contents: the square button the overlay's icon,
 * the other the "OK" label.
 */
object ComposeHelpers {
    val sizedButtonContent: @Composable RowScope.() -> Unit = { ButtonContents.overlay() }

    @Suppress("UNCHECKED_CAST")
    val buttonContent = ButtonLambda.OkButton as @Composable RowScope.() -> Unit
}
