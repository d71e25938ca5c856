/*
 * Hosts ButtonCardContent's row, item and card contents and two BackOrOkButtons in one plain
 * ComponentActivity, then reads the texts and taps every clickable node. Both expected lists
 * follow the Column's order, so moving a piece changes its place in the texts and in the clicks.
 */
package com.lybxlpsv.framegen

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import app.ui.ButtonCardContent
import app.ui.BackOrOkButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The button, row and card contents of ButtonCardContent and BackOrOkButton. */
@RunWith(RobolectricTestRunner::class)
class ButtonContentsTest {
    @Test
    fun theContentsShowTheirTextsAndTheButtonsRunTheirClick() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clicks = ArrayList<String>()
        val card: @Composable ColumnScope.() -> Unit = { Text("In the card") }
        activity.setContent {
            Column {
                // Each ButtonCardContent is built with its own leading number and shown through
                // the matching method; the row content needs the Row's scope passed in explicitly
                // as this.
                Row { ButtonCardContent(0, "Row text").rowContent(this) }
                ButtonCardContent(1, "Item text").itemContent()
                ButtonCardContent(2, card).cardContent()
                // The two buttons differ only in their last number. The one built with 0 adds no
                // text, so "OK" appears just once in the texts.
                BackOrOkButton({ clicks.add("square") }, 0, 0).renderButton()
                BackOrOkButton({ clicks.add("plain") }, 0, 1).renderButton()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = ComposeTree.root(activity.window.decorView)
        assertEquals(listOf("Row text", "Item text", "In the card", "OK"), ComposeTree.texts(root))

        // The square button shows the overlay's icon, the other the "OK" label.
        ComposeTree.allNodes(root).filter { it.config.contains(SemanticsActions.OnClick) }.forEach(ComposeTree::click)
        // Clicks run in tree order, so the recorded names show which lambda each button holds and
        // that each ran exactly once.
        assertEquals(listOf("square", "plain"), clicks)
    }
}
