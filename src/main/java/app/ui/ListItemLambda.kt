package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** One row of the Languages screen: a language by name; a tap downloads and applies it. */
class ListItemLambda(
    private val keys: List<String>,
    private val itemsByKey: Map<String, List<LocaleEntry>>,
    private val scope: CoroutineScope,
    private val activity: ComponentActivity,
    private val status: MutableState<String>
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        val key = keys[index]
        val entries = itemsByKey[key] ?: emptyList()
        val modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The downloads block, so they run on IO; LoadContentCoroutine moves to Main for
                // UI updates.
                scope.launch(Dispatchers.IO) {
                    LoadContentCoroutine(activity, entries, key, status).invokeSuspend()
                }
            }
            .padding(16.dp)
        Row(modifier = modifier) {
            // A key without a main entry shows the key itself; a tap then reports the missing file.
            val main = entries.firstOrNull { it.type == "main" }
            Text(text = main?.name ?: key)
        }
    }
}
