package app.savedstate

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope

/**
 * Stand-in for rememberSaveable's SaveableHolder, whose saver and value runtime-saveable keeps private
 * (no served version reaches them): what [StateValueReader] saves, and the registry that tells what
 * can be saved.
 */
class SaveableHolder(var saver: Saver<Any?, Any>, var value: Any?, var registry: SaveableStateRegistry?) : SaverScope {
    override fun canBeSaved(value: Any) = registry?.canBeSaved(value) ?: true
}
