package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** Contents of the app's icon buttons. */
object ButtonContents {
    val overlay: @Composable () -> Unit = { Icon(Icons.Filled.Info, "Overlay") }
}
