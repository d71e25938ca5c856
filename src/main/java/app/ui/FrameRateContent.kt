/*
 * Builds a scrollable Compose form that keeps each input both as typed text and as a parsed number
 * in remembered state. The text fields, the radio buttons and the footer button all receive the
 * same MutableState objects through ValueFieldHandler, ResultUpdater and ApplySettingChange, so
 * every handler works on one shared set of values across recompositions. The selected tab decides
 * which input fields are composed. The cap and minimum fields also depend on a cached setting that
 * is read during composition. The ref helper wraps states in Ref.ObjectRef for the save action.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.state.StateFactory
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/**
 * PresetCreator's form: a preset's [presetName], fps limit and either a fixed count of generated
 * frames (tab 0) or an adaptive mode (-1, -3) with a cap and a minimum, the line "fps limit ->
 * frame rate aimed at", and the footer button that saves the preset (ApplySettingChange mode 2).
 * Three values of selectedTab have a radio button: 0, -1 and -3. Any other value leaves all three
 * unselected and still shows the non-zero field section.
 */
@Composable
fun FrameRateContent(
    selectedTab: MutableState<Int>,
    activity: ComponentActivity,
    presetName: MutableState<String>,
    title: String,
    nameLabel: String,
    firstLabel: String,
    secondLabel: String,
    thirdLabel: String,
    fourthLabel: String,
    autoTabText: String,
    manualTabText: String,
    offTabText: String,
    footerText: String
) {
    // Padding is applied before verticalScroll, so the horizontal inset wraps the scrolling region
    // instead of scrolling with the content.
    val modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(rememberScrollState())

    // The starting target is computed once from the same starting values held below: limit 60,
    // count 1, the current tab, and -1 for both cap and minimum. Because it sits in remember, a
    // later change of selectedTab does not re-run this call; only the handlers that receive
    // targetFps can change it.
    val targetFps = remember { mutableStateOf(StateFactory.computeResult(60, 1, selectedTab.value, -1, -1)) }
    // Text and number are kept apart: fpsText is what the field shows and fpsLimit is the number
    // passed on, so "60" here must match the 60 below.
    val fpsText = remember { mutableStateOf("60") }
    val countText = remember { mutableStateOf("1") }
    val fpsLimit = remember { mutableStateOf(60) }
    val fgCount = remember { mutableStateOf(1) }

    // Cap and minimum start as empty text with -1 as their number, the same -1 passed to
    // computeResult above.
    val minText = remember { mutableStateOf("") }
    val capText = remember { mutableStateOf("") }
    val fgCap = remember { mutableStateOf(-1) }
    val fgMin = remember { mutableStateOf(-1) }
    // Assigned only in the branch for a non-zero tab.
    var selectedText: String?

    Column(modifier = modifier) {
        Row(Modifier.padding(vertical = 10.dp)) {
            Text(text = title, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }
        Row {
            TextField(
                value = presetName.value,
                onValueChange = { presetName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = nameLabel) }
            )
        }
        Row {
            // Below 0 no frame rate is aimed at (adaptive without a cap).
            Text(text = "${fpsLimit.value} -> ${if (targetFps.value < 0) "-" else targetFps.value}")
        }
        Spacer(Modifier.height(16.dp))
        Row {
            TextField(
                value = fpsText.value,
                onValueChange = ValueFieldHandler(fpsText, fpsLimit, fgCount, targetFps, fgMin, selectedTab, fgCap, 0),
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = firstLabel) }
            )
        }
        Spacer(Modifier.height(16.dp))
        if (selectedTab.value == 0) {
            Row {
                TextField(
                    value = countText.value,
                    onValueChange = ValueFieldHandler(countText, fgCount, fpsLimit, targetFps, fgMin, selectedTab, fgCap, 1),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = secondLabel) }
                )
            }
        } else {
            // The extra fields appear only when the installed module is not version 0.6.3460
            // and when the "show_experi_vars" setting is enabled.
            if (!MainActivity.moduleVersion.equals(ModuleVersion(0, 6, 3460, ""))) {
                // This is read again on every recomposition of this branch. A missing value is
                // treated as "0", which keeps the cap and minimum fields hidden.
                selectedText = LocalizationUtils.readCachedFile(activity, "show_experi_vars")
                if (selectedText == null) {
                    selectedText = "0"
                }

                if (selectedText == "1") {
                    Row {
                        TextField(
                            value = capText.value,
                            onValueChange = ValueFieldHandler(capText, fgCap, targetFps, fpsLimit, fgCount, selectedTab, fgMin, 2),
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(text = thirdLabel) }
                        )
                    }
                    Row {
                        TextField(
                            value = minText.value,
                            onValueChange = ValueFieldHandler(minText, fgMin, targetFps, fpsLimit, fgCount, selectedTab, fgCap, 3),
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(text = fourthLabel) }
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        Row {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = selectedTab.value == 0,
                        onClick = ResultUpdater(selectedTab, targetFps, fpsLimit, fgCount, fgMin, fgCap, 0)
                    )
                    Text(text = autoTabText)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = selectedTab.value == -1,
                        onClick = ResultUpdater(selectedTab, targetFps, fpsLimit, fgCount, fgMin, fgCap, 1)
                    )
                    Text(text = manualTabText)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = selectedTab.value == -3,
                        onClick = ResultUpdater(selectedTab, targetFps, fpsLimit, fgCount, fgMin, fgCap, 2)
                    )
                    Text(text = offTabText)
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        Row {
            // The text states for limit and count are passed rather than their numeric states.
            // Each ref wraps the MutableState object itself, not its current value, so the action
            // can still see later edits. selectedTab and activity are passed unwrapped.
            Button(onClick = ApplySettingChange(selectedTab, ref(presetName), ref(fpsText), ref(fgCap), ref(fgMin), activity, ref(countText))) {
                Text(text = footerText)
            }
        }
    }
}

/**
 * Returns a new Ref.ObjectRef holding the given value. Since it is called during composition, each
 * recomposition creates fresh wrappers for the button.
 */
private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }
