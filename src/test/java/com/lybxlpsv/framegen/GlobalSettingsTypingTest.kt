package com.lybxlpsv.framegen

import androidx.compose.ui.semantics.SemanticsProperties
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class (and so its own JVM): Compose redraws in place only in the first test of a JVM under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class GlobalSettingsTypingTest {
    @Test
    fun theRefreshRateFieldKeepsWhatIsTyped() {
        val app = openScreen(Screen.GLGlobalSettings, mapOf("glfg.txt" to "global\tscreenrefresh=60\n"))
        val label = "surface_refresh_rate : "
        assertEquals("60", ComposeTree.fieldAfter(app.root, label)!!.config[SemanticsProperties.EditableText].text)
        ComposeTree.type(ComposeTree.fieldAfter(app.root, label)!!, "144")
        app.idle()
        assertEquals("144", ComposeTree.fieldAfter(app.root, label)!!.config[SemanticsProperties.EditableText].text)
    }
}
