package app.savedstate

import androidx.compose.runtime.saveable.SaveableHolderAccess
import androidx.compose.runtime.saveable.SaverScope

/**
 * Saves the current value of [holder], rememberSaveable's SaveableHolder, with its saver.
 */
class StateValueReader(val holder: SaverScope) : () -> Any? {
    override fun invoke(): Any? {
        val currentSaver = SaveableHolderAccess.saver(holder)
        // Throws IllegalArgumentException when no value has been set yet.
        val currentValue = requireNotNull(SaveableHolderAccess.value(holder)) { "Value should be initialized" }

        return with(currentSaver) { holder.save(currentValue) }
    }
}
