/*
 * Implements SaveableStateHolder by hand. composeSaveable writes the restartable and reusable
 * group structure itself, remembers one SaveableSlot per key and provides that slot's registry to
 * the content. savedStates keeps the state of keys without a live slot, while registry maps keys
 * to live slots, and a DisposableEffect moves each key between the two on entry and disposal.
 * saveAll merges both for the companion saver, which restores a holder from the saved map.
 */
package app.savedstate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import app.ui.compose

class RememberSaveableHolder(val savedStates: MutableMap<Any?, Any?>) : SaveableStateHolder {

    companion object {
        @JvmField
        val saver = Saver<RememberSaveableHolder, Map<Any?, Any?>>({ it.saveAll() }, { RememberSaveableHolder(it.toMutableMap()) })
    }

    /**
     * Holds the live slots in insertion order. A key stays here only from its effect's start until
     * its disposal.
     */
    val registry = LinkedHashMap<Any?, SaveableSlot>()

    /**
     * When set, any key it cannot save is rejected as the slot is first created. When null, every
     * key is accepted.
     */
    var parentRegistry: SaveableStateRegistry? = null

    @Composable
    override fun SaveableStateProvider(key: Any, content: @Composable () -> Unit) = composeSaveable(key, content, currentComposer, 0)

    fun composeSaveable(
        key: Any,
        content: @Composable () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        // Group keys must stay the same across compositions. A changed key makes the runtime treat
        // the groups as new and lose the remembered slot.
        val composerImpl = composer.startRestartGroup(-1198538093)
        composerImpl.startReplaceableGroup(444418301)

        // Keying the reusable group by key gives each key its own remembered slot.
        composerImpl.startReusableGroup(207, key)

        composerImpl.startReplaceableGroup(-492369756);

        var slot = composerImpl.rememberedValue()
        // A slot is created and remembered only when rememberedValue returns Composer.Empty. Later
        // passes reuse the stored slot.
        if (slot == Composer.Empty) {
            val parentRegistry = this.parentRegistry
            if (parentRegistry != null && !parentRegistry.canBeSaved(key)) {
                throw IllegalArgumentException("Type of the key $key is not supported. On Android you can only use types which can be stored inside the Bundle.")
            }
            slot = SaveableSlot(this, key)
            composerImpl.updateRememberedValue(slot);
        }
        composerImpl.endReplaceableGroup();
        slot as SaveableSlot

        composerImpl.compose { CompositionLocalProvider(LocalSaveableStateRegistry provides slot.stateRegistry, content) }
        composerImpl.compose {
            DisposableEffect(Unit) {
                // A key may hold one live slot at a time; its stored state moves into the slot's registry.
                require(key !in registry) { "Key $key was used multiple times " }
                savedStates -= key
                registry[key] = slot
                onDispose {
                    slot.saveTo(savedStates)
                    registry -= key
                }
            }
        }

        composerImpl.endReusableGroup()
        composerImpl.endReplaceableGroup()
        // lets the scope run this function again on recomposition
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> composeSaveable(key, content, c, changed or 1) }
        }

    }

    /** What the saver stores: the saved states, with those of the live slots; null when there are none. */
    fun saveAll(): Map<Any?, Any?>? {
        val map = savedStates.toMutableMap()
        registry.values.forEach { it.saveTo(map) }
        return map.ifEmpty { null }
    }

    override fun removeState(key: Any) {
        val slot = registry[key]
        // A live slot is only marked inactive and stays registered until its effect is disposed. A
        // key without a live slot has its saved state dropped at once.
        if (slot != null) {
            slot.active = false;
        } else {
            savedStates.remove(key);
        }
    }
}
