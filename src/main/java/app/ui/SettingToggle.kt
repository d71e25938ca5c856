/*
 * Serves as a Boolean callback: each call sets flag to the given value, stores it as "1" or "0" on
 * the first settings entry whose key is itemName, then calls persist with the activity. Both kind
 * branches behave alike.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

/**
 * Sets the flag, writes it as "1" or "0" under key on the first entry named
 * itemName and saves the settings.
 */
class SettingToggle(
    val kind: Int,
    val flag: MutableState<Boolean>,
    val settings: DriverConfig,
    val key: String,
    val activity: ComponentActivity,
    val itemName: String,
) : Function1<Boolean, Unit> {
    /**
     * Same steps as invoke, which repeats this body rather than calling it, so a change to one
     * must be copied to the other.
     */
    fun updateSetting(checked: Boolean) {
        if (kind == 0) {
            flag.value = checked
            val value = if (flag.value) "1" else "0"
            val entries = settings.entries
            val list = ArrayList<KeyValuesExtras>()
            for (entry in entries) {
                if (entry.key == itemName) list.add(entry)
            }
            // first() throws NoSuchElementException if no entry has key itemName, after flag was
            // already set, so persist is skipped.
            val match = list.first()
            match.putValue(key, value)
            // persist runs only after putValue, so the entry already holds the new value.
            settings.persist(activity)
        } else {
            flag.value = checked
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

    /**
     * Example: true sets flag to true and writes "1" under key.
     */
    override fun invoke(checked: Boolean) {
        if (kind == 0) {
            flag.value = checked
            val value = if (flag.value) "1" else "0"
            val entries = settings.entries
            val list = ArrayList<KeyValuesExtras>()
            for (entry in entries) {
                if (entry.key == itemName) list.add(entry)
            }
            val match = list.first()
            match.putValue(key, value)
            settings.persist(activity)
        } else {
            flag.value = checked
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
}
