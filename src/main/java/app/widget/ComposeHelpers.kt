/*
 * Shows an Android Drawable inside Compose. A null drawable leaves an empty Box that keeps the
 * modifier's space; otherwise the drawable is converted to a bitmap and drawn as an Image.
 */
package app.widget

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap

object ComposeHelpers {
    /** Draws [drawable], or keeps its place empty while it is null. */
    @Composable
    fun DrawableImage(drawable: Drawable?, contentDescription: String?, modifier: Modifier) {
        if (drawable == null) {
            Box(modifier)
        } else {
            // Keyed on the drawable, so the bitmap conversion runs again only when a different
            // drawable is passed.
            val bitmap = remember(drawable) { drawable.toBitmap().asImageBitmap() }
            Image(bitmap, contentDescription, modifier)
        }
    }
}
