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
 * Which constructor was called (parameter order) decides kind, and so which layout compose emits.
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
            // Kind 1 skips recomposition when the low two bits of changed equal 2 and the composer
            // allows skipping.
            if ((changed and 3) == 2) {
                val composer0 = composer
                if (composer0.skipping) {
                    composer0.skipToGroupEnd()
                    return
                }
            }
            val description = composer.composeValue { stringResource(R.string.m3c_dialog) }
            val sizedModifier = modifier.sizeIn(minWidth = DialogMinWidth, maxWidth = DialogMaxWidth)
            val alignment = Modifier
            val composer0 = composer

            // Group keys must stay constant so that remembered slots line up across
            // recompositions.
            composer0.startReplaceableGroup(-874813489)

            val isDescriptionChanged = composer0.changed(description)
            var remembered = composer0.rememberedValue()
            // The setter is rebuilt when the description changes or when rememberedValue returns
            // the Composer.Empty marker.
            if (isDescriptionChanged || remembered == Composer.Empty) {
                remembered = { receiver: SemanticsPropertyReceiver -> receiver.paneTitle = description }
                composer0.updateRememberedValue(remembered)
            }
            val semanticsBlock = remembered as SemanticsPropertyReceiver.() -> Unit
            composer0.endReplaceableGroup()

            val boxModifier = sizedModifier.then(alignment.semantics(false, semanticsBlock))
            composer0.startReplaceableGroup(733328855)
            val measurePolicy = composer0.composeValue { rememberBoxMeasurePolicy(Alignment.TopStart, true) }
            composer0.startReplaceableGroup(-1323940314)

            val keyHash = composer0.compoundKeyHash

            val localMap = composer0.currentCompositionLocalMap
            val nodeFactory = ComposeUiNode.Constructor
            val materialized = materialize(boxModifier)
            // Any applier other than an Applier is reported through invalidApplier.
            if (composer0.applier !is Applier<*>) {
                invalidApplier()
            }
            composer0.startReusableNode()
            // A node is created on the first composition and reused on later ones.
            if (composer0.inserting) {
                composer0.createNode(nodeFactory)
            } else {
                composer0.useNode()
            }
            Updater<ComposeUiNode>(composer0).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer0).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val keyHashSetter = ComposeUiNode.SetCompositeKeyHash

            // The key hash is rewritten only when inserting or when it differs from the remembered
            // one.
            if (composer0.inserting || composer0.rememberedValue() != keyHash) {
                composer0.setCompositeKeyHash(keyHash, keyHashSetter)
            }
            composer0.materializeAndStart(materialized)
            // Kind 1 requires content. Null content throws NullPointerException.
            content!!.invoke(composer0, 0)
            // These four ends must mirror the opens above in reverse order. Any start added or
            // removed needs a matching end.
            composer0.endReplaceableGroup()
            composer0.endNode()
            composer0.endReplaceableGroup()
            composer0.endReplaceableGroup()
        } else {
            // Kind 0 uses the 0xb mask instead of 3 when deciding whether to skip.
            if ((changed and 0xb) == 2) {
                val remembered = composer
                if (remembered.skipping) {
                    remembered.skipToGroupEnd()
                    return
                }
            }
            val localObj1 = composer
            if (content == null) {
                // The null and non-null branches use distinct group keys, so switching between
                // them never reuses the other branch's slots. The default is an empty box that
                // keeps the modifier.
                localObj1.startReplaceableGroup(1275643845)
                localObj1.compose { Box(modifier) }
            } else {
                localObj1.startReplaceableGroup(1275643915)
                content.invoke(localObj1, 0)
            }
            localObj1.endReplaceableGroup()
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Both kinds go through compose, which branches on kind itself.
            0 -> compose(p1 as Composer, (p2 as Number).toInt())
            else -> compose(p1 as Composer, (p2 as Number).toInt())
        }
        return Unit
    }
}
