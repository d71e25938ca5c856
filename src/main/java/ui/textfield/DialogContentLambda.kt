/*
 * Renders dialog content through a two-argument composable lambda that takes the Composer and the
 * changed bits; the constructor used fixes kind. The modifier-first constructor gives kind 1. It
 * emits a Box node limited to the dialog width range, tags it with a pane title from the dialog
 * string resource and composes content inside it. The content-first constructor gives kind 0,
 * which composes content directly, or an empty Box carrying the modifier when content is null.
 * Every group started in compose must be ended in matching order, or the slot table goes out of
 * balance.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)

package ui.textfield

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.DialogMaxWidth
import androidx.compose.material3.DialogMinWidth
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import app.ui.compose
import app.ui.composeValue
import app.ui.materialize
import app.ui.materializeAndStart
import app.ui.setCompositeKeyHash
import com.lybxlpsv.framegen.R
import kotlin.jvm.internal.Lambda

/**
 * Both constructors take the same types in swapped order; only the argument order selects kind.
 */
class DialogContentLambda : Lambda<Any?>, (Any?, Any?) -> Any? {

    @JvmField
    val kind: Int

    @JvmField
    val content: ((Any?, Any?) -> Any?)?

    @JvmField
    val modifier: Modifier

    constructor(content: ((Any?, Any?) -> Any?)?, modifier: Modifier) : super(2) {
        kind = 0
        this.content = content
        this.modifier = modifier
    }

    constructor(modifier: Modifier, content: ((Any?, Any?) -> Any?)?) : super(2) {
        kind = 1
        this.modifier = modifier
        this.content = content
    }

    @Suppress("UNCHECKED_CAST")
    fun compose(composer: Composer, changed: Int) {
        if (kind != 0) {
            // When the low two bits of changed equal 2 and the composer is skipping, the whole
            // body is skipped.
            if ((changed and 3) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Read through composeValue so the resource lookup runs inside composition.
            val description = composer.composeValue { stringResource(R.string.m3c_dialog) }
            // The caller's modifier is kept, and the dialog width bounds are added after it.
            val sizedModifier = modifier.sizeIn(minWidth = DialogMinWidth, maxWidth = DialogMaxWidth)

            composer.startReplaceableGroup(-874813489)

            // changed records the description in the slot table, so the next pass can tell whether
            // it differs.
            val isDescriptionChanged = composer.changed(description)
            var remembered = composer.rememberedValue()
            // The setter is rebuilt when the description changes or when rememberedValue returns
            // the Composer.Empty marker.
            if (isDescriptionChanged || remembered == Composer.Empty) {
                remembered = { receiver: SemanticsPropertyReceiver -> receiver.paneTitle = description }
                composer.updateRememberedValue(remembered)
            }
            // The cached setter closes over the description it was built with, which is why a new
            // description must rebuild it.
            val semanticsBlock = remembered as SemanticsPropertyReceiver.() -> Unit
            composer.endReplaceableGroup()

            // mergeDescendants is false, so children keep their own semantics nodes.
            val boxModifier = sizedModifier.then(Modifier.semantics(false, semanticsBlock))
            composer.startReplaceableGroup(733328855)
            val measurePolicy = composer.composeValue { rememberBoxMeasurePolicy(Alignment.TopStart, true) }
            composer.startReplaceableGroup(-1323940314)

            val keyHash = composer.compoundKeyHash

            val localMap = composer.currentCompositionLocalMap
            val nodeFactory = ComposeUiNode.Constructor
            // The modifier is resolved before the node is created or reused.
            val materialized = materialize(boxModifier)
            // Any applier other than an Applier is reported through invalidApplier.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node comes from ComposeUiNode.Constructor; on
            // recomposition the existing node is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Updater.set writes the measure policy, and on the next statement the composition
            // locals, to the current node.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val keyHashSetter = ComposeUiNode.SetCompositeKeyHash

            // The key hash is written on insertion, or when the remembered value differs from the
            // current compound key hash.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.setCompositeKeyHash(keyHash, keyHashSetter)
            }
            composer.materializeAndStart(materialized)
            // Kind 1 requires non-null content; null throws NullPointerException here, after the
            // node has been started.
            content!!.invoke(composer, 0)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            // This kind tests changed against mask 0xb rather than 3 before skipping.
            if ((changed and 0xb) == 2) {
                if (composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
            }
            // Null content renders an empty Box rather than nothing.
            if (content == null) {
                // The null and non-null branches use distinct group keys, so switching between
                // them never reuses the other branch's slots. The default is an empty box that
                // keeps the modifier.
                composer.startReplaceableGroup(1275643845)
                composer.compose { Box(modifier) }
            } else {
                composer.startReplaceableGroup(1275643915)
                content.invoke(composer, 0)
            }
            composer.endReplaceableGroup()
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Both branches call compose, which picks its path from kind itself; the Number cast
            // accepts any boxed integer type for the changed bits.
            0 -> compose(p1 as Composer, (p2 as Number).toInt())
            else -> compose(p1 as Composer, (p2 as Number).toInt())
        }
        // Composable lambdas return Unit.
        return Unit
    }
}
