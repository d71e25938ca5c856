package com.lybxlpsv.framegen

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Minimal stand-in for compose ui-test: walks the merged semantics tree of the Compose root view. */
object ComposeTree {
    fun root(view: View): ViewRootForTest =
        find(view) ?: error("no Compose root (ViewRootForTest) under $view")

    private fun find(v: View): ViewRootForTest? {
        if (v is ViewRootForTest) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun allNodes(root: ViewRootForTest): List<SemanticsNode> {
        root.measureAndLayoutForTest()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root.semanticsOwner.rootSemanticsNode)
        return out
    }

    fun texts(root: ViewRootForTest): List<String> =
        allNodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    fun nodeWithText(root: ViewRootForTest, text: String): SemanticsNode? =
        allNodes(root).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }

    fun click(node: SemanticsNode) {
        val action = node.config.getOrNull(SemanticsActions.OnClick)?.action
            ?: error("node has no OnClick: $node")
        action()
    }
}
