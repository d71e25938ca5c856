/*
 * Adds a lazy-list row for each entry of items, drawing each one through ListItemsContent with the
 * shared config state, activity and flags.
 */
package ui.textfield

import androidx.compose.foundation.lazy.LazyListScope
import app.ui.DriverConfig
import app.ui.IndexMapper
import app.ui.LabelPair
import app.ui.LabelSelector
import app.ui.ListItemsContent
import com.lybxlpsv.framegen.MainActivity

/** One row per app, keyed by its package name. */
fun LazyListScope.ItemsContent(items: List<LabelPair>, state: DriverConfig, activity: MainActivity, flags: Int) {
    @Suppress("UNCHECKED_CAST")
    val key = IndexMapper(0, LabelSelector as (Any?) -> Any?, items) as (Int) -> Any
    // Each index builds its own ListItemsContent, which is then called with this item scope and
    // that index.
    items(items.size, key) { index -> ListItemsContent(items, state, activity, flags)(this, index) }
}
