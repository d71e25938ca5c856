/*
 * Builds the items of a dropdown menu as a (ColumnScope, Composer, Int) lambda, with one of three
 * layouts chosen by kind through the private constructor. Each public constructor fixes kind and
 * stores its arguments in the shared fields in its own order. Each item pairs a text lambda with a
 * click action that receives the held states. Kinds 1 and 2 read cached files during every
 * composition to decide which entries appear, so a change to those files shows on the next
 * recomposition.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import app.savedstate.ConfigActions
import com.lybxlpsv.framegen.framegen
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * The content of a dropdown menu. By [kind]: the game-downscale choices of an app (0), the FG
 * methods (1), or the user presets and then the server presets (2).
 */
@Suppress("UNCHECKED_CAST")
class DropdownMenuSections private constructor(
    private val kind: Int,
    private val items: MutableState<*>,
    private val activity: ComponentActivity,
    private val extra: Serializable,
    private val category: String,
    private val selection: MutableState<*>,
    private val payload: Any,
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * Kind 0: [items] are the choices (key = stored id, value = shown value), [extra] holds the
     * store key of the choice, [category] is the package, [selection] the shown value and
     * [payload] whether the menu is open.
     */
    constructor(
        items: MutableState<List<KeyValue>>,
        activity: ComponentActivity,
        extra: Ref.ObjectRef<*>,
        category: String,
        selection: MutableState<String>,
        payload: MutableState<*>,
    ) : this(0, items, activity, extra, category, selection, payload)

    /**
     * Kind 1: [category] is the setting, [extra] the package, [items] the shown value,
     * [selection] whether the menu is open and [payload] the config's descriptions of the
     * methods (key = description, value = method number).
     */
    constructor(
        category: String,
        activity: ComponentActivity,
        extra: String,
        items: MutableState<String>,
        selection: MutableState<Boolean>,
        payload: MutableState<*>,
    ) : this(1, items, activity, extra, category, selection, payload)

    /**
     * Kind 2: [extra] holds the server presets, [category] is the preset slot, [payload] the
     * package, [items] the shown value and [selection] whether the menu is open.
     */
    constructor(
        extra: Ref.ObjectRef<*>,
        activity: ComponentActivity,
        category: String,
        payload: String,
        items: MutableState<String>,
        selection: MutableState<Boolean>,
    ) : this(2, items, activity, extra, category, selection, payload)

    /**
     * Fields are cast back to the types of the constructor that set kind, so each branch must stay
     * paired with its constructor's parameter order.
     */
    fun renderMenu(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                val value = items.value as List<KeyValue>
                val ref = extra as Ref.ObjectRef<*>
                val state = payload as MutableState<*>
                // One item is made per choice, in list order, and an empty list gives an empty
                // menu; ConfigActions receives the choice, the store key reference and both
                // states.
                for (item in value) {
                    val text = composableLambda(composer, -1051253470, true, ItemTextLambda(item, 0)) as @Composable () -> Unit
                    val click = ConfigActions(item, activity, ref, category, selection, state, 2)
                    composer.compose { DropdownMenuItem(text = text, onClick = click) }
                }
            }
            1 -> {
                // The default entry is conditional, so it sits in its own replaceable group, which
                // keeps the later slots stable whether or not it is shown.
                composer.startReplaceableGroup(1516488784)
                if (category != "method") {
                    val click = ResetAction(
                            activity, extra as String, category, items as MutableState<String>, selection as MutableState<Boolean>, 0
                        )
                    composer.compose { DropdownMenuItem(text = AppConfigLabels.methodDefault as @Composable () -> Unit, onClick = click) }
                }
                composer.endReplaceableGroup()

                // An empty cached "<package>_method" value keeps defaultMethods, as do 1 and 2; a
                // missing file (null), any other number, or non-numeric text (read as 0) switches
                // to extendedMethods, so "2" keeps the defaults while "abc" or "3" gives the
                // extended list.
                var entries: Iterable<Pair<Int, String>> = defaultMethods
                val settingKey = extra as String
                val savedMethod = LocalizationUtils.readCachedFile(activity, settingKey + "_method")
                if (savedMethod != "") {
                    var method = 0
                    if (savedMethod != null) {
                        method = savedMethod.toIntOrNull() ?: 0
                    }
                    if (method != 1 && method != 2) {
                        entries = extendedMethods
                    }
                }

                val state = payload as MutableState<List<KeyValue>>
                for (entry in entries) {
                    val intValue = entry.first
                    val name = entry.second
                    // Each method is labelled with the first config description whose value equals
                    // its number as text: method 3 named "X" with a description "fast" whose value
                    // is "3" gives "X (fast)", and with no match the label is just the name.
                    val value = state.value
                    val list = ArrayList<KeyValue>()
                    for (option in value) {
                        if (option.value == intValue.toString()) {
                            list.add(option)
                        }
                    }
                    val match = list.firstOrNull()
                    val label = Ref.ObjectRef<String>()
                    label.element = name
                    if (match != null) {
                        label.element = StringBuilder().append(name).append(" (").append(match.key).append(')').toString()
                    }
                    val text = composableLambda(
                            composer, 430958954, true, StringTextLambda(2, label)) as @Composable () -> Unit
                    val click = SaveValueAction(label, activity, settingKey, category, intValue, items as MutableState<String>, selection as MutableState<Boolean>)
                    composer.compose { DropdownMenuItem(text = text, onClick = click) }
                }
            }
            else -> {
                composer.startReplaceableGroup(1697984084)
                // User presets come first, in the iteration order of the store's map, each
                // labelled with the localized user prefix (falling back to "(User)") and then the
                // preset name.
                for (entry in LicenseSettings.store.presets.entries) {
                    // "(User) <name>"
                    val label = Ref.ObjectRef<String>()
                    label.element = "${LocalizationUtils.localize("user_prefix", "(User)")} ${entry.key}"
                    val text = composableLambda(
                            composer, 2043496913, true, StringTextLambda(12, label)) as @Composable () -> Unit
                    val click = ConfigActions(entry, activity, category, payload as String, items, selection, 4)
                    composer.compose { DropdownMenuItem(text = text, onClick = click) }
                }

                composer.endReplaceableGroup()

                // Server presets follow: a label containing "(exp)" or "(dev)" is listed only when
                // its cached switch file holds something other than "0", and a missing file counts
                // as "0".
                val variables = (extra as Ref.ObjectRef<*>).element as Iterable<ModuleInfo>
                val settingKey = payload as String
                for (variable in variables) {
                    // The switch files are read again for each preset, so the filter follows their
                    // contents at the time of this composition.
                    var showExperimental = LocalizationUtils.readCachedFile(activity, "show_experi_vars")
                    if (showExperimental == null) {
                        showExperimental = "0"
                    }
                    if (showExperimental != "0" || !variable.label.contains("(exp)")) {
                        var showDev = LocalizationUtils.readCachedFile(activity, "show_dev_vars")
                        if (showDev == null) {
                            showDev = "0"
                        }
                        if (showDev != "0" || !variable.label.contains("(dev)")) {
                            // When getGPUMajor() is 5 or lower, "(Low Latency)" presets are hidden
                            // unless show_unsuitable_vars holds something other than "0"; with a
                            // value of 5 and the file missing the preset is skipped, and with 6 it
                            // is always listed.
                            val gpuMajor = framegen.getGPUMajor()
                            if (gpuMajor <= 5 && variable.label.contains("(Low Latency)")) {
                                var showUnsuitable = LocalizationUtils.readCachedFile(activity, "show_unsuitable_vars")
                                if (showUnsuitable == null) {
                                    showUnsuitable = "0"
                                }
                                if (showUnsuitable == "0") continue
                            }

                            val label = Ref.ObjectRef<String>()
                            label.element = variable.label
                            val text = composableLambda(
                                    composer, -1119511245, true, StringTextLambda(13, label)) as @Composable () -> Unit
                            val click = ConfigActions(variable, activity, category, settingKey, items, selection, 5)
                            composer.compose { DropdownMenuItem(text = text, onClick = click) }

                        }
                    }
                }
            }
        }
    }

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        renderMenu(scope, composer, changed)
    }
}
