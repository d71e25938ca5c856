package app.savedstate

import androidx.lifecycle.l0_2
import d0.t0_2
import app.settings.ui.w0_2
import i0.k_2
import i0.o_2
import dropdown.d0_2

/**
 * savedStates holds stored values by key, and registry holds the slots currently registered by
 * key.
 */
class RememberSaveableHolder(val savedStates: MutableMap<Any?, Any?>) : RememberSaveable {

    companion object {
        @JvmField
        val saver = ValueSaver(w0_2.z, t0_2.B)
    }

    /**
     * LinkedHashMap keeps slots in the order they were registered.
     */
    val registry = LinkedHashMap<Any?, SaveableSlot>()

    var validator: Validator? = null

    override fun composeSaveable(
        key: Any?,
        content: (k_2, Int) -> Unit,
        composer: k_2,
        changed: Int
    ) {
        val composerImpl = composer as o_2
        composerImpl.Z(-1198538093)
        composerImpl.Y(444418301)

        composerImpl.a0(key)

        composerImpl.Y(-492369756);

        var holder = composerImpl.O()
        // A slot is created and stored through l0 only when O returns l0_2.C. Later passes reuse
        // the stored slot.
        if (holder == l0_2.C) {
            val validator = this.validator
            // The key is rejected before a slot exists, so an unsupported key never gets a slot.
            if (validator != null && !validator.canSave(key)) {
                val value = "Type of the key $key is not supported. On Android you " + "can only use types which can be stored inside the Bundle."
                throw IllegalArgumentException(value.toString())
            }
            holder = SaveableSlot(this, key)
            composerImpl.l0(holder);
        }
        composerImpl.s(false);
        holder as SaveableSlot

        kotlin.jvm.internal.j_2.c(LocalRegistry.registry.b(holder.stateRegistry), content, composerImpl, changed and 0x70)
        o7.c_2.f(Unit, t.p(this, key, holder, 11), composerImpl)

        composerImpl.x()
        composerImpl.s(false)
        // lets the scope run this function again on recomposition
        val scope = composerImpl.w()
        if (scope != null) {
            scope.d = d0_2(this, key, content, changed, 5)
        }

    }

    override fun unregister(key: Any?) {
        val slot = registry[key]
        if (slot != null) {
            // A registered slot is only marked inactive and keeps its state. Without a slot, the
            // stored value for the key is dropped.
            slot.active = false;
        } else {
            savedStates.remove(key);
        }
    }
}
