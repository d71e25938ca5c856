package com.lybxlpsv.framegen

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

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

    /** The first switch at or after the node with [text]: the switch of that label's row. */
    fun switchAfter(root: ViewRootForTest, text: String) = after(root, text) { it.config.contains(SemanticsProperties.ToggleableState) }

    /** The first text field at or after the node with [text]: that label's field. */
    fun fieldAfter(root: ViewRootForTest, text: String) = after(root, text) { it.config.contains(SemanticsActions.SetText) }

    private fun after(root: ViewRootForTest, text: String, matches: (SemanticsNode) -> Boolean): SemanticsNode? {
        val nodes = allNodes(root)
        val at = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        return if (at < 0) null else nodes.drop(at).firstOrNull(matches)
    }

    /** Types [text] into the field [node] as the keyboard does: the field gets it through its SetText action. */
    fun type(node: SemanticsNode, text: String) {
        node.config.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text)) ?: error("node has no SetText: $node")
    }

    fun click(node: SemanticsNode) {
        val action = node.config.getOrNull(SemanticsActions.OnClick)?.action
            ?: error("node has no OnClick: $node")
        action()
    }
}
