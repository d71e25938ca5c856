package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.savedstate.ConfigActions
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import okhttp3.Cookie

/**
 * Scrollable screen content of two merged screens. Mode 0 is the License screen: licence retrieval,
 * optionally via an access token. Mode 1 is the form of the wm size helper (Support.Page): its line
 * reads "<prefix><width> x <height> (<density>)", and its button is ConfigActions' task 6.
 */
class LicenseContent private constructor(

     val mode:           Int,
     val loading:        MutableState<*>,
     val message:        MutableState<*>,
     val heading:        Any,
     val subtitle:       Any,
     val prefix:         Any,
     val items:          Any,
     val secondary:      Any,
     val counter:        Any,
     val status:         Any,
     val host:           MainActivity,
     val label:          Any,
     val scope:          Any

) {

    /**
     * Builds mode 0, where every slot except host holds a MutableState and scope holds the
     * CoroutineScope; Content() casts them back on that basis.
     */
    constructor(

        loading:        MutableState<*>,
        message:        MutableState<*>,
        heading:        MutableState<*>,
        subtitle:       MutableState<*>,
        prefix:         MutableState<*>,
        items:          MutableState<*>,
        secondary:      MutableState<*>,
        counter:        MutableState<*>,
        status:         MutableState<*>,
        host:           MainActivity,
        label:          MutableState<*>,
        scope:          CoroutineScope

    )
    :

    this(

        0,
        loading,
        message,
        heading,
        subtitle,
        prefix,
        items,
        secondary,
        counter,
        status,
        host,
        label,
        scope

    )

    /**
     * Builds mode 1, which reuses the slots: detail goes into loading, tokenInput into message,
     * and buttonText into scope, while status and label hold plain Strings.
     */
    constructor(

        heading:        String,
        subtitle:       String,
        prefix:         String,
        items:          Ref.IntRef,
        secondary:      Ref.IntRef,
        counter:        Ref.IntRef,
        status:         String,
        detail:         MutableState<*>,
        label:          String,
        tokenInput:     MutableState<*>,
        host:           MainActivity,
        buttonText:     String

    )
    :

    this(

        1,
        detail,
        tokenInput,
        heading,
        subtitle,
        prefix,
        items,
        secondary,
        counter,
        status,
        host,
        label,
        buttonText

    )

    /**
     * Valid only for mode 1, since each cast assumes the slot layout of the second constructor and
     * would throw ClassCastException otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun TokenForm()
    {
        val title = heading as String
        val subtitleText = subtitle as String
        val prefixText = prefix as String
        val itemCount = items as Ref.IntRef
        val secondaryCount = secondary as Ref.IntRef
        val counterValue = counter as Ref.IntRef
        val statusText = status as String
        val labelText = label as String
        val buttonText = scope as String
        val detail = loading
        val tokenInput = message as MutableState<String>

        Column(
            modifier=Modifier.padding(horizontal=15.dp, vertical=0.dp).verticalScroll(rememberScrollState())
        ) {
            Row(modifier=Modifier.padding(vertical=10.dp)) {
                Text(title, modifier=Modifier.fillMaxWidth(), textAlign=TextAlign.Center)
            }
            Row(modifier=Modifier.padding(vertical=10.dp)) {
                Text(subtitleText)
            }
            Row(modifier=Modifier.padding(vertical=10.dp)) {
                // IntRef reads are not tracked by Compose, so this line refreshes only when detail
                // or something else causes recomposition. With prefix "P", items 3, secondary 4
                // and counter 7 it reads "P3 x 4 (7)". detail.value must be a non-null String.
                Text("$prefixText${itemCount.element} x ${secondaryCount.element} (${counterValue.element})\n$statusText${detail.value as String}")
            }
            Row {
                Text(labelText, modifier=Modifier.align(Alignment.CenterVertically))
            }
            Row {
                TextField(
                    value=tokenInput.value,
                    onValueChange={ tokenInput.value = it },
                    modifier=Modifier.fillMaxWidth()
                )
            }
            Row(modifier=Modifier.padding(vertical=10.dp)) {
                HostPanel(host)
            }
            Row(modifier=Modifier.padding(vertical=10.dp)) {
                // The IntRefs and detail are passed by reference, so whatever submitToken writes
                // into them shows up on the next recomposition.
                Button(onClick={ submitToken(host, counterValue, itemCount, secondaryCount, tokenInput, detail) }) {
                    Text(buttonText)
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content()
    {
        // Any mode other than 0 falls through to the token form.
        when (mode) {
            0 -> {
                val isLoading = loading as MutableState<Boolean>
                val messageState = message as MutableState<String>
                // The access token in use, the session cookies, the order ids already tried.
                val headingState = heading as MutableState<String>
                val subtitleState = subtitle as MutableState<List<Cookie>>
                val prefixState = prefix as MutableState<Set<Int>>
                // Generic casts check only for MutableState; a wrong element type fails later,
                // when the list is read.
                val licenses = items as MutableState<List<UnclaimedOrder>>
                val progress = secondary as MutableState<String>
                // The failed claims.
                val counterState = counter as MutableState<Int>
                // In mode 0 this slot holds the editable token field, not a status String as in
                // mode 1.
                val tokenField = status as MutableState<TextFieldValue>
                // label was passed as a MutableState but is only read here.
                val autoRetrieval = label as State<Boolean>
                val taskScope = scope as CoroutineScope

                Column(
                    modifier=Modifier.padding(horizontal=15.dp, vertical=0.dp).verticalScroll(rememberScrollState())
                ) {
                    // The Unit key runs the refresh once when the column enters composition, not
                    // on each recomposition. The refresh is cancelled if the column leaves
                    // composition.
                    LaunchedEffect(Unit) {
                        refreshLicenses(isLoading, messageState, headingState, subtitleState, prefixState, licenses, progress, counterState, tokenField, host)
                    }
                    // Manual mode shows a token field and a retrieve button. Automatic retrieval
                    // shows only the heading.
                    if (!autoRetrieval.value) {
                        Row {
                            Text(LocalizationUtils.localize("license_retrieval_via_token"))
                        }
                        Row {
                            Spacer(modifier=Modifier.height(2.dp))
                        }
                        Row {
                            TextField(
                                value=tokenField.value,
                                onValueChange={ tokenField.value = it }
                            )
                        }
                        Row {
                            Spacer(modifier=Modifier.height(2.dp))
                        }
                    } else {
                        Row {
                            Text(LocalizationUtils.localize("license_retrieval"))
                        }
                        Row {
                            Spacer(modifier=Modifier.height(2.dp))
                        }
                    }
                    Row {
                        Text(statusText(message))
                    }
                    Row {
                        Spacer(modifier=Modifier.height(2.dp))
                    }
                    if (licenses.value.isNotEmpty()) {
                        for (entry in licenses.value) {
                            // Each entry gets its own button, and the click handler captures that
                            // entry.
                            Button(
                                onClick=DeferredLaunchAction(taskScope, isLoading, entry, headingState, subtitleState, prefixState, licenses, progress, counterState, messageState, tokenField, host),
                                modifier=Modifier.fillMaxWidth().padding(horizontal=16.dp, vertical=2.dp)
                            ) {
                                LicenseEntryLabel(entry)
                            }
                        }
                    }
                    if (!autoRetrieval.value) {
                        Row {
                            Button(
                                onClick={ retrieveLicense(taskScope, isLoading, tokenField, headingState, subtitleState, prefixState, licenses, progress, counterState, messageState, host) },
                                modifier=Modifier.fillMaxWidth().padding(horizontal=16.dp, vertical=2.dp)
                            ) {
                                RetrieveLicenseLabel()
                            }
                        }
                    }
                    // The progress row appears only while isLoading is true, and
                    // progressText(progress) is shown beside the spinner.
                    if (isLoading.value) {
                        // progress indicator with the current progress text beside it
                        Row(modifier=Modifier.padding(horizontal=0.dp, vertical=2.dp)) {
                            CircularProgressIndicator(modifier=Modifier.size(24.dp))
                            Text(progressText(progress), modifier=Modifier.align(Alignment.CenterVertically))
                        }
                    }
                    if (!autoRetrieval.value) {
                        Row {
                            Text(LocalizationUtils.localize("get_access_token_instructions"))
                        }
                    }
                }
            }
            else -> TokenForm()
        }
    }

    /**
     * Lets callers render an instance by calling it like a function, e.g. content().
     */
    @Composable
    operator fun invoke()
    {
        Content()
    }
}

/** The text a String state holds (the status line). */
private fun statusText(state: MutableState<*>): String = state.value as String

/** The text a String state holds (beside the spinner). */
private fun progressText(state: MutableState<*>): String = state.value as String

/** An unclaimed order's button label. */
@Composable
private fun LicenseEntryLabel(entry: UnclaimedOrder) {
    Text(LocalizationUtils.localize("order", "Order") + " #" + entry.id)
}

@Composable
private fun RetrieveLicenseLabel() {
    Text(LocalizationUtils.localize("retrieve_license", "Retrieve License"))
}

/** The scales that mode 1's menu offers besides Reset (the phone's own size). */
private val wmScales = listOf("0.900", "0.750", "0.667", "0.500")

/**
 * Mode 1's panel above the button: the scale that the button applies, stored as "wmsize_selected"
 * ("1.000" when none is), picked from a menu. Reset stores "1.000" (GpuDaemonCheckAction's mode 1);
 * a scale is stored as "wmsize" + "_" + "selected" by ApplyLanguageAction. Each closes the menu.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun HostPanel(host: MainActivity) {
    val selected = remember { mutableStateOf<Any>(LocalizationUtils.readCachedFile(host, "wmsize_selected") ?: "1.000") }
    val expanded = remember { mutableStateOf<Any>(false) }
    Box {
        Button(onClick = { expanded.value = true }) {
            Text(LocalizationUtils.localize("scale", "Scale") + ": " + selected.value)
        }
        DropdownMenu(expanded = expanded.value as Boolean, onDismissRequest = { expanded.value = false }) {
            DropdownMenuItem(text = { Text("Reset") }, onClick = GpuDaemonCheckAction(host, selected, expanded))
            for (scale in wmScales) {
                DropdownMenuItem(
                    text = { Text(scale) },
                    onClick = ApplyLanguageAction(KeyValue(scale, scale), host, "wmsize", "selected", selected as MutableState<String>, expanded as MutableState<Boolean>, 0)
                )
            }
        }
    }
}

/**
 * Mode 1's button: ConfigActions task 6 stores the typed base density and applies the stored scale
 * of the phone's size ([items] x [secondary]) and density ([counter]) with wm size and wm density
 * through the root shell; a scaled size shows in [detail].
 */
private fun submitToken(
    host: MainActivity,
    counter: Ref.IntRef,
    items: Ref.IntRef,
    secondary: Ref.IntRef,
    tokenInput: MutableState<String>,
    detail: MutableState<*>
) {
    ConfigActions(host, counter, items, secondary, tokenInput, detail, 6).invoke()
}
