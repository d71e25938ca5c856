package app.ui

import androidx.compose.runtime.MutableState
import java.util.Locale

class LibraryNameUpdater(
    private val libraries: ServerConfig,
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
        libraries: ServerConfig,
        value: String,
        searchName: String,
    ) : this(libraries, value, state, searchName, busyState, 2)

    // Entries whose key equals searchName, ignoring case
    private fun matchingEntries(libs: ServerConfig): List<KeyValuesExtras> {
        // Both sides are lowercased with Locale.ROOT, so matching does not depend on the device
        // locale.
        return libs.hosts.filter { it.key.lowercase(Locale.ROOT) == searchName.lowercase(Locale.ROOT) }
    }

    /**
     * Every branch edits the first matching host. first() throws NoSuchElementException when no
     * key matches searchName.
     */
    override fun invoke() {
        return when (kind) {
            0 -> {
                state.value = ""
                matchingEntries(libraries).first().putValue(value, "")
                setReadyState(busyState, false)
            }
            1 -> {
                state.value = ""
                matchingEntries(libraries).first().putValue(value, "")
                setOpenState(busyState, false)
            }
            else -> {
                state.value = value
                matchingEntries(libraries).first().removeValues("libname")
                matchingEntries(libraries).first().putValue("libname", value)
                setCheckedState(busyState, false)
            }
        }
    }
}
