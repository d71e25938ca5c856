package app.ui

import androidx.compose.runtime.MutableState
import java.util.Locale

class LibraryNameUpdater(
    private val libraries: DriverConfig,
    private val value: String,
    private val state: MutableState<String>,
    private val searchName: String,
    private val busyState: MutableState<Boolean>,
    private val kind: Int,
) : Function0<Unit> {

    /**
     * This constructor fixes kind to 2, the branch that replaces the libname value.
     */
    constructor(
        state: MutableState<String>,
        busyState: MutableState<Boolean>,
        libraries: DriverConfig,
        value: String,
        searchName: String,
    ) : this(libraries, value, state, searchName, busyState, 2)

    // Entries whose key equals searchName, ignoring case
    private fun matchingEntries(libs: DriverConfig): List<KeyValuesExtras> {
        // Both sides are lowercased with Locale.ROOT, so matching does not depend on the device
        // locale.
        return libs.entries.filter { it.key.lowercase(Locale.ROOT) == searchName.lowercase(Locale.ROOT) }
    }

    /** The first matching entry; an entry for searchName is added when none matches. */
    private fun target(): KeyValuesExtras = matchingEntries(libraries).firstOrNull() ?: libraries.entry(searchName)

    /**
     * Every branch edits the first matching entry: kinds 0 and 1 empty the value named [value],
     * kind 2 makes [value] the app's library ("libname").
     */
    override fun invoke() {
        return when (kind) {
            0 -> {
                state.value = ""
                target().putValue(value, "")
                busyState.value = false
            }
            1 -> {
                state.value = ""
                target().putValue(value, "")
                busyState.value = false
            }
            else -> {
                state.value = value
                target().removeValues("libname")
                target().putValue("libname", value)
                busyState.value = false
            }
        }
    }
}
