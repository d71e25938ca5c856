package app.savedstate

import androidx.compose.runtime.saveable.SaveableStateRegistry

/**
 * The registry of one key of [holder]: it restores what the holder saved under the key, and saves back
 * into a map while [active] (removeState clears it).
 */
class SaveableSlot(val holder: RememberSaveableHolder, val key: Any) {
    var active = true

    @Suppress("UNCHECKED_CAST")
    val stateRegistry = SaveableStateRegistry(holder.savedStates[key] as Map<String, List<Any?>>?, SaveableKeyCheck(holder))

    fun saveTo(map: MutableMap<Any?, Any?>) {
        if (active) {
            val saved = stateRegistry.performSave()
            if (saved.isEmpty()) map -= key else map[key] = saved
        }
    }
}
