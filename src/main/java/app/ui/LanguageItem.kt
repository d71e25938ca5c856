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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The Languages screen's head: its title, the status line and the row that picks English. */
class LanguageItem(
    private val textState: MutableState<String>,
    private val scope: CoroutineScope,
    private val context: ComponentActivity,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Row(modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)) {
            Text(
                text = "Select Language",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
            )
        }

        Row {
            Text(
                text = textState.value,
                modifier = Modifier.padding(16.dp)
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Each tap launches a new coroutine in the given scope. It sets the text to
                    // English and then applies English.
                    scope.launch { RunTwoStepsCoroutine("English", textState, context)() }
                }
                .padding(16.dp)
        ) {
            Text(
                text = "English",
            )
        }
    }
}
