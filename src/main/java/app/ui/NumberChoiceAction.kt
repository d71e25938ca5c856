package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Commits a numeric choice of an app's setting.
 *
 * Shows the chosen text in [shownValue], stores the number under `<packageName>_<settingName>`,
 * puts it into the app's entry of [config], saves the config and closes the menu ([menuOpen]).
 *
 * @param labelRef Holder for the text shown for the choice.
 * @param activity Activity used to store the values.
 * @param packageName The app (its package name).
 * @param settingName The setting's name.
 * @param value The chosen number.
 * @param config The config.
 * @param shownValue The shown value.
 * @param menuOpen Whether the menu is open.
 */
class NumberChoiceAction(
    private val labelRef: Ref.ObjectRef<String>,
    private val activity: ComponentActivity,
    private val packageName: String,
    private val settingName: String,
    private val value: Int,
    private val config: DriverConfig,
    private val shownValue: MutableState<String>,
    private val menuOpen: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Stores the number and updates the value and menu state.
     */
    override fun invoke() {
        val result = labelRef.element
        shownValue.value = result
        // The key joins app and setting with an underscore. For example, app "core", setting
        // "a640qs" and value 12 store "12" under "core_a640qs".
        LocalizationUtils.writeCachedFile(activity, packageName + "_" + settingName, value.toString())
        // The entry whose key equals packageName gets the value; it is added when there is none.
        // With duplicate keys, only the first entry gets it.
        val match = config.entry(packageName)
        match.putValue(settingName, value.toString())
        config.persist(activity)
        // Runs last, so the busy flag is cleared only after both writes have finished.
        menuOpen.value = false
    }
}
