/*
 * Builds the items of a dropdown menu for one setting, with three layouts chosen by mode. Modes 0
 * and 1 list named options from a state and hide entries marked "(exp)" or "(dev)" unless cached
 * flags turn them on. Mode 2 lists plain numbers. Each item gets a click object built from the
 * same activity, prefix, filterKey, valueState and stateHolder, so the menu only decides which
 * items appear and which handler each one gets.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.savedstate.ConfigActions
import kotlin.jvm.internal.Ref

/**
 * items is a MutableState<List<KeyValue>> for modes 0 and 1 (key = shown name, value = stored
 * value) and a List<Number> for mode 2.
 * Each mode casts it back accordingly.
 */
class VariantDropdownMenu private constructor(
    private val mode: Int,
    private val filterKey: String,
    private val activity: ComponentActivity,
    private val prefix: String,
    private val config: DriverConfig,
    private val valueState: MutableState<String>,
    private val stateHolder: MutableState<Boolean>,
    private val items: Any?
) {
    /**
     * Used for modes 0 and 1. Mode is passed through as given and decides how DropdownContent
     * reads the options.
     */
    constructor(
        filterKey: String,
        activity: ComponentActivity,
        prefix: String,
        config: DriverConfig,
        valueState: MutableState<String>,
        stateHolder: MutableState<Boolean>,
        options: MutableState<List<KeyValue>>,
        mode: Int
    ) : this(mode, filterKey, activity, prefix, config, valueState, stateHolder, options)

    /**
     * Always builds mode 2, with counts as the list of numbers shown.
     */
    constructor(
        counts: ArrayList<Int>,
        config: DriverConfig,
        filterKey: String,
        valueState: MutableState<String>,
        prefix: String,
        stateHolder: MutableState<Boolean>,
        activity: ComponentActivity
    ) : this(2, filterKey, activity, prefix, config, valueState, stateHolder, counts)

    /**
     * Emits the items in list order on each composition and rereads the cached flags every time.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun DropdownContent(scope: ColumnScope) {
        when (mode) {
            0 -> {
                // The default item is left out when the setting is "method" itself.
                if (filterKey != "method") {
                    DropdownMenuItem(
                        text = AppConfigLabels.variableDefault as @Composable () -> Unit,
                        onClick = ConfigActions(activity, prefix, filterKey, config, valueState, stateHolder, 3)
                    )
                }
                // Granular choices appear only for a640qs, and only when the cached flag is
                // exactly "1"; a missing file counts as "0".
                if (filterKey == "a640qs" && (LocalizationUtils.readCachedFile(activity, "show_granular_quality") ?: "0") == "1") {
                    for (entry in percentChoices25) {
                        val key = entry.first
                        val label = entry.second
                        val options = (items as MutableState<List<KeyValue>>).value
                        // Only the first option whose value equals the choice's key as text is
                        // used, e.g. key 50 matches value "50" but not "50.0".
                        val match = options.filter { it.value == key.toString() }.firstOrNull()
                        // Shared with the item's text and click handler
                        val display = Ref.ObjectRef<String>()
                        display.element = label
                        if (match != null) {
                            // With a match, the label gains the option's key in parentheses, e.g.
                            // label L and option key High give "L (High)"; without a match the
                            // plain label stays.
                            display.element = "$label (${match.key})"
                        }
                        // NumberChoiceAction receives the numeric key and the shared display
                        // holder rather than an option.
                        DropdownMenuItem(
                            text = { Text(display.element) },
                            onClick = NumberChoiceAction(display, activity, prefix, filterKey, key, config, valueState, stateHolder)
                        )
                    }
                } else {
                    val options = (items as MutableState<List<KeyValue>>).value
                    for (opt in options) {
                        val showExp = LocalizationUtils.readCachedFile(activity, "show_experi_vars") ?: "0"
                        // Both filters test the shown name, so a name containing "(exp)" stays
                        // hidden until show_experi_vars reads anything other than "0"; the same
                        // holds for "(dev)" and show_dev_vars.
                        if (showExp == "0" && opt.key.contains("(exp)")) continue
                        val showDev = LocalizationUtils.readCachedFile(activity, "show_dev_vars") ?: "0"
                        if (showDev == "0" && opt.key.contains("(dev)")) continue
                        // Clicking runs a mode 0 ApplySettingChange, which stores the option's key
                        // and value, persists the config and closes the menu.
                        DropdownMenuItem(
                            text = { Text(opt.key) },
                            onClick = ApplySettingChange(opt, activity, prefix, filterKey, config, valueState, stateHolder)
                        )
                    }
                }
            }
            1 -> {
                // Here the default item uses ResetAction instead of ConfigActions.
                if (filterKey != "method") {
                    DropdownMenuItem(
                        text = AppConfigLabels.methodVariableDefault as @Composable () -> Unit,
                        onClick = ResetAction(activity, prefix, filterKey, valueState, stateHolder, 1)
                    )
                }
                if (filterKey == "a640q" || filterKey == "a640b") {
                    // options may be replaced below by a config group's items, so the list shown
                    // can differ from the state's list.
                    var options = (items as MutableState<List<KeyValue>>).value
                    val methodVal = LocalizationUtils.readCachedFile(activity, "${prefix}_method")
                    // An empty setting keeps the full list. A missing or non-numeric one counts as
                    // method 0.
                    if (methodVal != "") {
                        val method = methodVal?.toIntOrNull() ?: 0
                        // Methods 1 and 2 hide part of the value range
                        if (method == 1 || method == 2) {
                            if (filterKey == "a640q") {
                                // Only the first group with this name is used.
                                val a640q = config.groups.filter { it.name == filterKey }.firstOrNull()
                                // With method 1 or 2, a640q drops values 10 to 20 inclusive and
                                // a640b drops 6 to 10. Items whose value is not a number count
                                // as 0 and stay. Without a group of this name the list stays.
                                options = a640q?.items?.filter { (it.value?.toIntOrNull() ?: 0) !in 10..20 } ?: options
                            }
                            if (filterKey == "a640b") {
                                val a640b = config.groups.filter { it.name == filterKey }.firstOrNull()
                                options = a640b?.items?.filter { (it.value?.toIntOrNull() ?: 0) !in 6..10 } ?: options
                            }
                        }
                    }
                    // The last argument of ApplyLanguageAction is 0 for a640q and a640b and 1 for
                    // every other key.
                    for (opt in options) {
                        val showExp = LocalizationUtils.readCachedFile(activity, "show_experi_vars") ?: "0"
                        if (showExp == "0" && opt.key.contains("(exp)")) continue
                        val showDev = LocalizationUtils.readCachedFile(activity, "show_dev_vars") ?: "0"
                        if (showDev == "0" && opt.key.contains("(dev)")) continue
                        DropdownMenuItem(
                            text = { Text(opt.key) },
                            onClick = ApplyLanguageAction(opt, activity, prefix, filterKey, valueState, stateHolder, 0)
                        )
                    }
                } else {
                    val options = (items as MutableState<List<KeyValue>>).value
                    for (opt in options) {
                        val showExp = LocalizationUtils.readCachedFile(activity, "show_experi_vars") ?: "0"
                        if (showExp == "0" && opt.key.contains("(exp)")) continue
                        val showDev = LocalizationUtils.readCachedFile(activity, "show_dev_vars") ?: "0"
                        if (showDev == "0" && opt.key.contains("(dev)")) continue
                        DropdownMenuItem(
                            text = { Text(opt.key) },
                            onClick = ApplyLanguageAction(opt, activity, prefix, filterKey, valueState, stateHolder, 1)
                        )
                    }
                }
            }
            else -> {
                // Mode 2 always starts with a default item, even when the setting is "method".
                DropdownMenuItem(
                    text = AppConfigLabels.gpuClockDefault as @Composable () -> Unit,
                    onClick = LibraryNameUpdater(config, filterKey, valueState, prefix, stateHolder, 0)
                )
                val numbers = items as List<Number>
                for (n in numbers) {
                    // Each number is truncated to an Int, e.g. 2.9 shows as 2; counts from the
                    // mode 2 constructor are already Int.
                    val value = n.toInt()
                    val showExp = LocalizationUtils.readCachedFile(activity, "show_experi_vars") ?: "0"
                    if (showExp == "0" && value.toString().contains("(exp)")) continue
                    val showDev = LocalizationUtils.readCachedFile(activity, "show_dev_vars") ?: "0"
                    if (showDev == "0" && value.toString().contains("(dev)")) continue
                    // The action is built once per item during composition, and the click lambda
                    // only calls it.
                    val action = SelectItemAction(value, config, filterKey, valueState, prefix, stateHolder, 0)
                    DropdownMenuItem(
                        text = { Text(value.toString()) },
                        onClick = { action() }
                    )
                }
            }
        }
    }
}
