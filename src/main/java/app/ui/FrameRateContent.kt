package app.ui

import android.content.Context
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
import com.lybxlpsv.framegen.MainActivity

/**
 * Three values of selectedTab have a radio button: 0, -1 and -3. Any other value leaves all three
 * unselected and still shows the non-zero field section.
 */
@Composable
fun FrameRateContent(
    selectedTab: MutableState<Int>,
    prefs: Context,
    title: String,
    firstLabel: String,
    secondLabel: String,
    thirdLabel: String,
    fourthLabel: String,
    autoTabText: String,
    manualTabText: String,
    offTabText: String,
    footerText: String
) {
    // Padding is applied before verticalScroll, so the 15 dp side margin stays fixed while the
    // content scrolls inside it.
    val modifier = Modifier.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(rememberScrollState())

    // These values are kept across recompositions only. They reset when this composable leaves the
    // composition.
    val refresh = remember { mutableStateOf("60 -> 120") }
    val fps = remember { mutableStateOf("60") }
    val phone = remember { mutableStateOf("1") }
    val desktop = remember { mutableStateOf(60) }
    val headband = remember { mutableStateOf(1) }

    val mod = remember { mutableStateOf("") }
    val vrDeviceType = remember { mutableStateOf("") }
    val releaseNum = remember { mutableStateOf(-1) }
    val betaNum = remember { mutableStateOf(-1) }
    // This is a plain local, not state. It is recomputed on every composition of the non-zero
    // branch.
    var selectedText: String?

    Column(modifier = modifier) {
        Row(Modifier.padding(vertical = 10.dp)) {
            Text(text = title, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }
        Row {
            Text(text = refresh.value)
        }
        Spacer(Modifier.height(16.dp))
        Row {
            TextField(
                value = fps.value,
                onValueChange = { fps.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = firstLabel) }
            )
        }
        Spacer(Modifier.height(16.dp))
        // Only tab 0 shows the second field. The -1 and -3 tabs both go to the else branch.
        if (selectedTab.value == 0) {
            Row {
                TextField(
                    value = phone.value,
                    onValueChange = { phone.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(text = secondLabel) }
                )
            }
        } else {
            // The extra fields appear only for configurations outside the known list
            // and when the "show_experi_vars" setting is enabled.
            if (!MainActivity.defaultConfig.contains(AppSettings(0, 6, 3460, ""))) {
                // This file is read during composition, so it is read again on every recomposition
                // while this branch is shown.
                selectedText = LocalizationUtils.readCachedFile(prefs, "show_experi_vars")
                // A missing cached value counts as "0", which keeps the extra fields hidden.
                if (selectedText == null) {
                    selectedText = "0"
                }

                // Only the exact string "1" shows the fields. Other content, including "1" with
                // trailing whitespace, hides them.
                if (selectedText == "1") {
                    Row {
                        TextField(
                            value = vrDeviceType.value,
                            onValueChange = { vrDeviceType.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(text = thirdLabel) }
                        )
                    }
                    Row {
                        TextField(
                            value = mod.value,
                            onValueChange = { mod.value = it },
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
                    // Writing selectedTab recomposes this function, which switches between the
                    // field sections above.
                    RadioButton(
                        selected = selectedTab.value == 0,
                        onClick = { selectedTab.value = 0 }
                    )
                    Text(text = autoTabText)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = selectedTab.value == -1,
                        onClick = { selectedTab.value = -1 }
                    )
                    Text(text = manualTabText)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(
                        selected = selectedTab.value == -3,
                        onClick = { selectedTab.value = -3 }
                    )
                    Text(text = offTabText)
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        Row {
            Button(onClick = { }) {
                Text(text = footerText)
            }
        }
    }
}
