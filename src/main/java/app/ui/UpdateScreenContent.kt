package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.lybxlpsv.framegen.MainActivity

/**
 * The AccountsKey screen's body (not an update screen, whatever its name): the licence key field, the
 * answer below it and a full-width button that activates the typed key ([DeferredLaunchAction] kind 1,
 * ActivationTask). [checkedState] is the busy flag; the strings are the texts that ActivationTask shows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdateScreenContent(
    expandedState: MutableState<TextFieldValue>,
    messageState: MutableState<String?>,
    checkedState: MutableState<Boolean>,
    title: String,
    prefs: MainActivity,
    appUrl: String,
    modUrl: String,
    appChangelog: String,
    modChangelog: String,
    releaseNotes: String,
    appLabel: String,
    modLabel: String,
    footerText: String,
) {
    // Scrolling keeps content taller than the screen reachable, and rememberScrollState keeps the
    // scroll position across recompositions.
    Column(
        Modifier
            .padding(horizontal = 15.dp, vertical = 0.dp)
            .verticalScroll(rememberScrollState()),
        ) {
        Row {
            // Keyed on expandedState, so the callback is rebuilt only when a different state
            // object is passed in.
            val onValueChange = remember(expandedState) {
                { value: TextFieldValue -> expandedState.value = value }
            }
            TextField(expandedState.value, onValueChange)
        }
        Row {
            Spacer(Modifier.height(2.dp))
        }
        Row {
            // A null message shows as empty text.
            Text(messageState.value ?: "")
        }
        Row {
            Spacer(Modifier.height(2.dp))
        }
        Row {
            // Arguments follow DeferredLaunchAction's order, not this function's, so expandedState
            // and messageState come before modLabel. A new instance is built on every
            // recomposition.
            Button(
                onClick = DeferredLaunchAction(
                    checkedState,
                    title,
                    prefs,
                    appUrl,
                    modUrl,
                    appChangelog,
                    modChangelog,
                    releaseNotes,
                    appLabel,
                    expandedState,
                    messageState,
                    modLabel,
                ),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(footerText)
            }
        }
    }
}
