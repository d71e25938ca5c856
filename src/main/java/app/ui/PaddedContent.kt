/*
 * Fills the body area it is given. While the captured boolean state is true it shows only a
 * progress indicator, and otherwise a lazily scrolled list of the captured items. Both branches
 * apply the same inner padding. The scroll position lives in the LazyListState supplied by the
 * caller, so it survives the switch to the indicator and back.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lybxlpsv.framegen.MainActivity
import ui.textfield.ItemsContent

// Scaffold content: a progress indicator while loading, else the item list
class PaddedContent(
    private val listState: LazyListState,
    private val expandedState: MutableState<Boolean>,
    private val items: List<LabelPair>,
    private val config: DriverConfig,
    private val activity: MainActivity,
    private val flags: Int
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        val expanded = expandedState.value // Read state here for composition

        if (expanded) {
            Box(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
            ) {
                // With no progress value the indicator is indeterminate, and Box places it at its
                // top-start corner by default.
                CircularProgressIndicator()
            }
        } else {
            // contentPadding insets the items by 16 dp inside the scrolling area, in addition to
            // the outer padding.
            LazyColumn(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(16.dp)
            ) {
                ItemsContent(
                    items,
                    config,
                    activity,
                    flags
                )
            }
        }
    }
}
