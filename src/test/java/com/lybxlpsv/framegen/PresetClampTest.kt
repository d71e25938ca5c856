/*
 * Drives the preset creator, with experimental fields shown, through out-of-range input. Each
 * entry is typed into the field that follows its label, and after every entry the screen is idled
 * so the clamped value and the summary redraw. It then switches to the adaptive mode, checks the
 * clamping of the cap and minimum, saves, and checks the exact line written to the store.
 */
package com.lybxlpsv.framegen

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class PresetClampTest {
    @Test
    fun outOfRangeNumbersAreClampedAndAnAdaptivePresetKeepsItsCapAndMinimum() {
        val app = openScreen(Screen.PresetCreator, mapOf("show_experi_vars" to "1"))
        fun field(label: String) = ComposeTree.fieldAfter(app.root, label)!!
        fun shown(label: String) = field(label).config[SemanticsProperties.EditableText].text
        // Idling after each entry lets the clamped text and the summary recompose before they are
        // read.
        fun type(label: String, text: String) { ComposeTree.type(field(label), text); app.idle() }

        type("Name", "Clamp")
        type("FPS limit", "1500")
        assertEquals("1000", shown("FPS limit"))
        // A number too large even for an Int still shows the 1000 limit; it is neither rejected
        // nor wrapped around.
        type("FPS limit", "99999999999")
        assertEquals("1000", shown("FPS limit"))
        type("Generated frames (0-5)", "9")
        assertEquals("5", shown("Generated frames (0-5)"))
        // The summary multiplies the limit by the generated frames plus one: 1000 × (5 + 1) =
        // 6000.
        assertTrue(app.texts().contains("1000 -> 6000"))

        // The radio button stands before its label.
        val nodes = ComposeTree.allNodes(app.root)
        // This finds the index of the node that carries the adaptive option's label.
        val label = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Adaptive (-1)" } == true }
        // The radio button is the last clickable node before that label.
        ComposeTree.click(nodes.take(label).last { SemanticsActions.OnClick in it.config })
        app.idle()
        // In adaptive mode with no cap set, the summary shows "-" as its result; once the cap is
        // 120 it shows 120.
        assertTrue(app.texts().contains("1000 -> -"))
        type("FPS cap (0-120, empty: none)", "150")
        assertEquals("120", shown("FPS cap (0-120, empty: none)"))
        assertTrue(app.texts().contains("1000 -> 120"))
        type("FPS minimum (0-100, empty: none)", "x")
        // An entry that is not a digit leaves the field empty rather than keeping the text.
        assertEquals("", shown("FPS minimum (0-100, empty: none)"))
        type("FPS minimum (0-100, empty: none)", "101")
        assertEquals("100", shown("FPS minimum (0-100, empty: none)"))

        app.click("Save")
        assertTrue(app.followRestart())
        // The adaptive choice is stored as fgcount=-1, and the cap and minimum follow as extra
        // fields.
        assertEquals("Clamp;fpslimit=1000;fgcount=-1;fgcap=120;fgmin=100\n", stored("user presets"))
    }
}
