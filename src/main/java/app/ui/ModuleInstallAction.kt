package app.ui

import app.core.Activity2
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Records a newly installed module version.
 *
 * Shows the result text in [statusState], saves the version under `<moduleName>_<versionName>`,
 * stores it in the matching entry of [moduleList] and clears [busyState].
 *
 * @param resultRef Holder for the result text.
 * @param prefs Activity used to store the values.
 * @param moduleName Module key being updated.
 * @param versionName Version name string.
 * @param versionCode Version code number.
 * @param moduleList Cached module list.
 * @param statusState Status label state.
 * @param busyState Busy flag state.
 */
class ModuleInstallAction(
    private val resultRef: Ref.ObjectRef<String?>,
    private val prefs: Activity2,
    private val moduleName: String,
    private val versionName: String,
    private val versionCode: Int,
    private val moduleList: ServerConfig,
    private val statusState: MutableState<String?>,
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
        val matches = ArrayList<KeyValuesExtras>()
        val config = moduleList
        val hosts = config.hosts
        for (entry in hosts)
            if (entry.key == moduleName)
                matches.add(entry)
        // Requires a hosts entry whose key equals moduleName, because first() throws
        // NoSuchElementException otherwise. With duplicate keys, only the first entry gets the
        // version.
        val match = matches.first()
        match.putValue(versionName, versionCode.toString())
        config.persist(prefs)
        // Runs last, so the busy flag is cleared only after both writes have finished.
        busyState.setVisibleState(false)
    }
}
