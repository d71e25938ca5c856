package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.AppUtils
import app.gpu.DeviceInfo
import app.savedstate.ConfigActions
import app.ui.render.ComposeHelpers
import app.ui.render.StateFactory
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Contenido de un menú desplegable. Según [kind] se muestran las opciones de la lista,
 * los métodos disponibles o los valores guardados junto con las variables.
 */
class DropdownMenuSections private constructor(
    private val kind: Int,
    private val items: MutableState<List<DriverOption>>,
    private val activity: ComponentActivity,
    private val extra: Serializable,
    private val category: String,
    private val selection: MutableState<String>,
    private val payload: Any,
) : (ColumnScope, Composer, Int) -> Unit {

    constructor(
        items: MutableState<List<DriverOption>>,
        activity: ComponentActivity,
        extra: Ref.ObjectRef<*>,
        category: String,
        selection: MutableState<String>,
        payload: MutableState<*>,
    ) : this(0, items, activity, extra, category, selection, payload)

    constructor(
        category: String,
        activity: ComponentActivity,
        extra: String,
        items: MutableState<List<DriverOption>>,
        selection: MutableState<String>,
        payload: MutableState<*>,
    ) : this(1, items, activity, extra, category, selection, payload)

    constructor(
        extra: Ref.ObjectRef<*>,
        activity: ComponentActivity,
        category: String,
        payload: String,
        items: MutableState<List<DriverOption>>,
        selection: MutableState<String>,
    ) : this(2, items, activity, extra, category, selection, payload)

    fun renderMenu(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (kind) {
            0 -> {
                val value = items.value
                val activity1 = activity
                val ref = extra as Ref.ObjectRef<*>
                val category1 = category
                val selection1 = selection
                val state = payload as MutableState<*>
                for (item in value) {
                    ComposeHelpers.DropdownMenuItem(
                        StateFactory.composableLambda(composer, -1051253470, ItemTextLambda(item, 0)),
                        ConfigActions(item, activity1, ref, category1, selection1, state, 2), null, null, null, false, null, null, null, composer, 6, 508
                    )
                }
            }
            1 -> {
                composer.startReplaceableGroup(1516488784)
                if (category != "method") {
                    ComposeHelpers.DropdownMenuItem(
                        MenuLabels.defaultItem, DefaultItemAction(
                            activity, extra as String, category, items, selection, 0
                        ), null, null, null, false, null, null, null, composer, 6, 508)
                }
                composer.endReplaceableGroup()

                var entries: Iterable<Pair<Int, String>> = ScreenStates.defaultMethods
                val settingKey = extra as String
                val savedMethod = LocalizationUtils.readCachedFile(activity, settingKey + "_method")
                if (savedMethod != "") {
                    var method = 0
                    if (savedMethod != null) {
                        method = Integer.parseInt(savedMethod)
                    }
                    if (method != 1 && method != 2) {
                        entries = ScreenStates.extendedMethods
                    }
                }

                val state = payload as MutableState<List<DriverOption>>
                for (entry in entries) {
                    val intValue = entry.first
                    val name = entry.second
                    val value = state.value
                    val list = ArrayList<DriverOption>()
                    for (option in value) {
                        if (option.tags == intValue.toString()) {
                            list.add(option)
                        }
                    }
                    val match = list.firstOrNull()
                    val label = Ref.ObjectRef<String>()
                    label.element = name
                    if (match != null) {
                        label.element = StringBuilder().append(name).append(" (").append(match.label).append(')').toString()
                    }
                    ComposeHelpers.DropdownMenuItem(
                        StateFactory.composableLambda(
                            composer, 430958954, StringTextLambda(2, label)), MethodItemAction(label, activity, settingKey, category, intValue, items, selection), null, null, null, false, null, null, null, composer, 6, 508
                    )
                }
            }
            else -> {
                composer.startReplaceableGroup(1697984084)
                for (entry in LicenseSettings.store.presets.entries) {
                    ComposeHelpers.DropdownMenuItem(
                        StateFactory.composableLambda(
                            composer, 2043496913, ContentLambda(12, entry)), ConfigActions(entry, activity, category, payload as String, items, selection, 4), null, null, null, false, null, null, null, composer, 6, 508
                    )
                }

                composer.endReplaceableGroup()

                val variables = (extra as Ref.ObjectRef<*>).element as Iterable<ExtraEntry>
                val settingKey = payload as String
                for (variable in variables) {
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
                            val gpuMajor = DeviceInfo.gpu.getGPUMajor()
                            if (gpuMajor <= 5 && variable.label.contains("(Low Latency)")) {
                                var showUnsuitable = LocalizationUtils.readCachedFile(activity, "show_unsuitable_vars")
                                if (showUnsuitable == null) {
                                    showUnsuitable = "0"
                                }
                                if (showUnsuitable == "0") continue
                            }

                            ComposeHelpers.DropdownMenuItem(
                                StateFactory.composableLambda(
                                    composer, -1119511245, ContentLambda(13, variable)), ConfigActions(variable, activity, category, settingKey, items, selection, 5), null, null, null, false, null, null, null, composer, 6, 508
                            )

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
