@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

// The steps of emitting a layout node, for decompiled code that holds the composer itself.

/** Sets [modifier], materialized, on the node being emitted. */
internal fun materialize(modifier: Modifier): (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit = { _, composer, _ ->
    Updater<ComposeUiNode>(composer).set(composer.materialize(modifier), ComposeUiNode.SetModifier)
}

/** Runs a node's modifier materializer, then opens the group of the node's content. */
internal fun Composer.materializeAndStart(content: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit) {
    content(SkippableUpdater(this), this, 0)
    startReplaceableGroup(2058660585)
}

internal fun Composer.setCompositeKeyHash(hash: Int, setter: ComposeUiNode.(Int) -> Unit) {
    updateRememberedValue(hash)
    apply(hash, setter)
}

/** Closes groups in order: a node for each true, a replaceable group for each false. */
internal fun Composer.endGroups(vararg nodes: Boolean) = nodes.forEach { if (it) endNode() else endReplaceableGroup() }
