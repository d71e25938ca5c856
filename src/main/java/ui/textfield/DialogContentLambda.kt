package ui.textfield

import align.Alignments
import com.lybxlpsv.framegen.R
import composeutil.ComposeSteps
import helpers.ComposeHelpers
import kotlin.jvm.internal.Lambda
import layout.BoxPolicies
import material.DescriptionSetter
import material.DialogPadding
import modifier.ModifierRoot
import modifier.UiModifier
import node.NodeFactory
import resources.ResourceHelpers
import runtime.ComposeContext
import runtime.ComposerState
import runtime.NodeApplier
import semantics.SemanticsHelpers

/**
 * Which constructor was called (parameter order) decides kind, and so which layout compose emits.
 */
class DialogContentLambda : Lambda<Any?>, (Any?, Any?) -> Any? {

    @JvmField
    val kind: Int

    @JvmField
    val content: ((Any?, Any?) -> Any?)?

    @JvmField
    val modifier: UiModifier

    constructor(content: ((Any?, Any?) -> Any?)?, modifier: UiModifier) : super(2) {
        kind = 0
        this.content = content
        this.modifier = modifier
    }

    constructor(modifier: UiModifier, content: ((Any?, Any?) -> Any?)?) : super(2) {
        kind = 1
        this.modifier = modifier
        this.content = content
    }

    @Suppress("UNCHECKED_CAST")
    fun compose(composer: ComposeContext, changed: Int) {
        if (kind != 0) {
            // Kind 1 skips recomposition when the low two bits of changed equal 2 and the composer
            // allows skipping.
            if ((changed and 3) == 2) {
                val composer0 = composer as ComposerState
                if (composer0.canSkip()) {
                    composer0.skipToGroupEnd()
                    return
                }
            }
            val description = ResourceHelpers.stringResource(R.string.m3c_dialog, composer)
            val column = androidx.compose.foundation.layout.c_2.n(modifier, DialogPadding.start, 0f, DialogPadding.end, 10)
            val alignment = ModifierRoot.INSTANCE
            val composer0 = composer as ComposerState

            // Group keys must stay constant so that remembered slots line up across
            // recompositions.
            composer0.startGroup(-874813489)

            val isDescriptionChanged = composer0.changed(description)
            var localObj = composer0.rememberedValue()
            // The setter is rebuilt when the description changes or when rememberedValue returns
            // the l0_2.C marker.
            if (isDescriptionChanged || localObj == androidx.lifecycle.l0_2.C) {
                localObj = DescriptionSetter(description, 0)
                composer0.updateRememberedValue(localObj)
            }
            val semanticsBlock = localObj as (Any?) -> Any?
            composer0.endGroup(false)

            val compose = column.then(SemanticsHelpers.semantics(alignment, false, semanticsBlock))
            composer0.startGroup(733328855)
            val preference = BoxPolicies.rememberPolicy(Alignments.DEFAULT, true, composer0)
            composer0.startGroup(-1323940314)

            val densityToken = composer0.compoundKeyHash

            val layoutToken = composer0.currentLocals()
            val modifierToken = NodeFactory.nodeConstructor
            val spaceComponent = androidx.compose.ui.layout.a_2.i(compose)
            // Any applier other than NodeApplier is reported through invalidApplier.
            if (composer0.applier !is NodeApplier) {
                ComposeHelpers.invalidApplier()
            }
            composer0.startNode()
            // A node is created on the first composition and reused on later ones.
            if (composer0.inserting) {
                composer0.createNode(modifierToken)
            } else {
                composer0.useNode()
            }
            ComposeHelpers.updateNode(composer0, preference, NodeFactory.setMeasurePolicy)
            ComposeHelpers.updateNode(composer0, layoutToken, NodeFactory.setLocalMap)
            val keyHashSetter = NodeFactory.setCompositeKeyHash

            // The key hash is rewritten only when inserting or when it differs from the remembered
            // one.
            if (composer0.inserting || composer0.rememberedValue() != densityToken) {
                ComposeSteps.updateKeyHash(densityToken, composer0, densityToken, keyHashSetter)
            }
            ComposeSteps.invokeMaterialized(composer0, spaceComponent, composer0, 0, 2058660585)
            // Kind 1 requires content. Null content throws NullPointerException.
            content!!.invoke(composer0, 0)
            // These four ends must mirror the opens above in reverse order. Any start added or
            // removed needs a matching end.
            composer0.endGroup(false)
            composer0.endGroup(true)
            composer0.endGroup(false)
            composer0.endGroup(false)
        } else {
            // Kind 0 uses the 0xb mask instead of 3 when deciding whether to skip.
            if ((changed and 0xb) == 2) {
                val localObj = composer as ComposerState
                if (localObj.canSkip()) {
                    localObj.skipToGroupEnd()
                    return
                }
            }
            val localObj1 = composer as ComposerState
            if (content == null) {
                // The null and non-null branches use distinct group keys, so switching between
                // them never reuses the other branch's slots.
                localObj1.startGroup(1275643845)
                DefaultContent.show(modifier, localObj1, 0)
            } else {
                localObj1.startGroup(1275643915)
                content.invoke(localObj1, 0)
            }
            localObj1.endGroup(false)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Both kinds go through compose, which branches on kind itself.
            0 -> compose(p1 as ComposeContext, (p2 as Number).toInt())
            else -> compose(p1 as ComposeContext, (p2 as Number).toInt())
        }
        return Unit
    }
}
