/*
 * Checks App Select's search box. Two apps are installed whose labels and package prefixes differ,
 * each query is typed through the field's SetText action, and the rows left after an idle are read
 * by their package prefixes.
 */
package com.lybxlpsv.framegen

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSelectSearchTest {
    @Test
    fun searchFiltersByLabelOrPackageIgnoringCase() {
        installApps("Zeta Racer" to "com.example.zeta", "Alpha Quest" to "org.sample.alpha")
        val app = openAppSelect()
        assertTrue(app.waitFor { app.texts().contains("org.sample.alpha") })
        // The first node in the tree with a SetText action is taken as the search box.
        val field = ComposeTree.allNodes(app.root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        fun search(text: String): List<String> {
            field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            app.idle()
            return app.texts().filter { it.startsWith("com.example.") || it.startsWith("org.sample.") }
        }
        // "RACER" matches only a label and "SAMPLE" only a package name, each in the other case
        // from the text it matches; an empty query brings back both rows.
        assertEquals(listOf("com.example.zeta"), search("RACER"))
        assertEquals(listOf("org.sample.alpha"), search("SAMPLE"))
        assertEquals(2, search("").size)
    }
}
