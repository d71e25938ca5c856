package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.lybxlpsv.framegen.MainActivity

// Composable lambda for list items
class ListItemsContent(
    private val items: List<LabelPair>,
    private val config: DriverConfig,
    private val activity: MainActivity,
    private val flags: Int
) {
    /**
     * index must lie in 0 until items.size, or the lookup throws; the list that sizes the lazy
     * column has to be this same list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Use the item at 'index' from the captured list
        val item = items[index]
        val label = item.second
        val displayLabel = item.first ?: label // Fallback to label if name is null

        AppListScreen.showAppItem(
            config,
            label,
            displayLabel,
            activity,
            currentComposer,
            0
        )
    }
}
