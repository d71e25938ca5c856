package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Commits a numeric choice of an app's setting.
 *
 * Shows the chosen text in [statusState], stores the number under `<moduleName>_<versionName>`,
 * puts it into the app's entry of [moduleList], saves the config and closes the menu ([busyState]).
 *
 * @param resultRef Holder for the text shown for the choice.
 * @param prefs Activity used to store the values.
 * @param moduleName The app (its package name).
 * @param versionName The setting's name.
 * @param versionCode The chosen number.
 * @param moduleList The config.
 * @param statusState The shown value.
 * @param busyState Whether the menu is open.
 */
class NumberChoiceAction(
    private val resultRef: Ref.ObjectRef<String>,
    private val prefs: ComponentActivity,
    private val moduleName: String,
    private val versionName: String,
    private val versionCode: Int,
    private val moduleList: DriverConfig,
    private val statusState: MutableState<String>,
    private val busyState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Stores the version and updates the status and busy state.
     */
    override fun invoke() {
        val result = resultRef.element
        statusState.value = result
        // The key joins module and version with an underscore. For example, module "core", version
        // "1.2" and code 12 store "12" under "core_1.2".
        LocalizationUtils.writeCachedFile(prefs, moduleName + "_" + versionName, versionCode.toString())
        val config = moduleList
        // The entry whose key equals moduleName gets the version; it is added when there is none.
        // With duplicate keys, only the first entry gets it.
        val match = config.entry(moduleName)
        match.putValue(versionName, versionCode.toString())
        config.persist(prefs)
        // Runs last, so the busy flag is cleared only after both writes have finished.
        busyState.value = false
    }
}
