/*
 * Serves as a no-argument callback: each call inverts flag, stores the new state as "1" or "0" on
 * the first settings entry whose key is itemName, then calls persist with the activity. Both kind
 * branches do the same steps.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

/**
 * Flips the flag, writes it as "1" or "0" under key on the first entry named
 * itemName and saves the settings.
 */
class SettingFlip(
    val kind: Int,
    val flag: MutableState<Boolean>,
    val settings: DriverConfig,
    val key: String,
    val activity: ComponentActivity,
    val itemName: String,
) : Function0<Unit> {
    fun toggle() {
        if (kind == 0) {
            flag.value = !flag.value
            val value = if (flag.value) "1" else "0"
            val entries = settings.entries
            val list = ArrayList<KeyValuesExtras>()
            for (entry in entries) {
                if (entry.key == itemName) list.add(entry)
            }
            // first() throws NoSuchElementException when no entry matches itemName; flag has
            // already been flipped by then, and persist is never reached.
            val match = list.first()
            match.putValue(key, value)
            settings.persist(activity)
        } else {
            flag.value = !flag.value
            val value = if (flag.value) "1" else "0"
            val entries = settings.entries
            val list = ArrayList<KeyValuesExtras>()
            for (entry in entries) {
                if (entry.key == itemName) list.add(entry)
            }
            val match = list.first()
            match.putValue(key, value)
            settings.persist(activity)
        }
    }

    override fun invoke() {
        toggle()
    }
}
