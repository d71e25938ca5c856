/*
 * Packs two unrelated argument sets into one click or factory object. The primary constructor
 * stores either set in shared untyped fields, and invoke casts them back according to the variant.
 * The file-level suppressions let variant 2 reach Compose's internal ViewFactoryHolder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import android.content.Context
import android.view.View
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.node.Owner
import androidx.compose.ui.viewinterop.ViewFactoryHolder

/**
 * Variants 0 and 1 store the picked value for the first matching item and close the menu;
 * variant 2 creates a view holder and returns its layout node.
 */
class SelectItemAction private constructor(
    private val variant: Int,
    private val index: Int,
    private val payload: Any,
    private val key: Any,
    private val state: Any?,
    private val query: Any?,
    private val view: Any
) : () -> Any {

    /**
     * Callers must pass 0 or 1 here. Any other variant sends this DriverConfig to the else branch,
     * whose Context cast would throw.
     */
    constructor(
        index: Int,
        payload: DriverConfig,
        key: String,
        state: MutableState<String>,
        query: String,
        view: MutableState<Boolean>,
        variant: Int
    ) : this(variant, index, payload, key, state, query, view)

    /**
     * Always variant 2: context goes to payload, factory to key, parentContext to query, the
     * registry to state, the key hash to index and ownerView to view.
     */
    constructor(
        context: Context,
        factory: (Context) -> View,
        parentContext: CompositionContext?,
        saveStateRegistry: SaveableStateRegistry?,
        compositeKeyHash: Int,
        ownerView: View
    ) : this(2, compositeKeyHash, context, factory, saveStateRegistry, parentContext, ownerView)

    /**
     * Returns Unit for the selection variants and the new layout node for variant 2.
     */
    override fun invoke(): Any {
        when (variant) {
            // The selection state is updated first. The app's entry is matched ignoring case and
            // added when there is none.
            0 -> {
                (state as MutableState<String>).value = index.toString()
                ((payload as DriverConfig).entries
                    .filter { it.key.lowercase() == (query as String).lowercase() }
                    .firstOrNull() ?: payload.entry(query as String))
                    .putValue(key as String, index.toString())
                (view as MutableState<Boolean>).value = false
            }
            // Same steps as variant 0. With index 15 and query "Foo", selection becomes "15", the
            // first entry whose key lowercases to "foo" gets key set to "15", and the menu closes.
            1 -> {
                (state as MutableState<String>).value = index.toString()
                ((payload as DriverConfig).entries
                    .filter { it.key.lowercase() == (query as String).lowercase() }
                    .firstOrNull() ?: payload.entry(query as String))
                    .putValue(key as String, index.toString())
                (view as MutableState<Boolean>).value = false
            }
            else -> {
                return ViewFactoryHolder(
                    payload as Context,
                    key as (Context) -> View,
                    query as CompositionContext?,
                    state as SaveableStateRegistry?,
                    index,
                    view as Owner
                ).layoutNode
            }
        }
        return Unit
    }
}
