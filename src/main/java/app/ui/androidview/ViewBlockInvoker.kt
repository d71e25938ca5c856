@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.ui.androidview

import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import kotlin.jvm.internal.Lambda

/**
 * compose-ui ViewFactoryHolder's zero-argument callbacks:
 *  0 = saves the view's hierarchy state and returns it
 *  1 = runs the release block, then hands the holder to [onReleased]
 *  2 = runs the reset block
 *  else = runs the update block
 */
class ViewBlockInvoker(
    @JvmField val holder: ViewFactoryHolder<View>,
    @JvmField val variant: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Only variant 0 returns something other than unit. It returns a new SparseArray filled by
     * saveHierarchyState.
     */
    override fun invoke(): Any? {
        return when (variant) {
            0 -> { val state = SparseArray<Parcelable>(); holder.view.saveHierarchyState(state); state }
            1 -> { invokeBlock(); Unit }
            2 -> { invokeBlock(); Unit }
            else -> { invokeBlock(); Unit }
        }
    }

    /**
     * invoke never sends variant 0 here. A direct call with 0 would fall into the update branch.
     */
    fun invokeBlock() {
        when (variant) {
            // The release block receives the view before onReleased receives the holder.
            1 -> { holder.releaseBlock.invoke(holder.view); onReleased(holder) }
            2 -> { holder.resetBlock.invoke(holder.view) }
            else -> { holder.updateBlock.invoke(holder.view) }
        }
    }
}

/**
 * ViewFactoryHolder's private unregisterSaveStateProvider, which drops the holder's entry in its
 * saveable state registry: the holder reaches it through a synthetic accessor, which only
 * reflection can call.
 */
private fun onReleased(holder: ViewFactoryHolder<View>) {
    ViewFactoryHolder::class.java.getMethod("access\$unregisterSaveStateProvider", ViewFactoryHolder::class.java).invoke(null, holder)
}
