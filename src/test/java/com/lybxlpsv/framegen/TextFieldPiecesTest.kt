/*
 * Tests the app's copies of the text field's semantics actions and drag watchers against a real
 * LegacyTextFieldState. The file-level suppression lets the test reach Compose foundation's
 * internal types. fieldState builds a state over the text hello whose value-change callback stores
 * each new value in sent. An action's effect is therefore read from sent, and a refusal shows as
 * sent staying null. The drag test mounts both watchers on a full-size box in a real activity. It
 * feeds touch events through the window and records the observer's calls in order.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package com.lybxlpsv.framegen

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextDelegate
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.RecomposeScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.textfield.PreDragGestureRunner
import ui.textfield.TextEditAction
import ui.textfield.DragGestureRunner
import ui.textfield.TextSelectionUpdater
import java.time.Duration

/** The first commit's copies of the text field's semantics actions and drag watch (foundation's CoreTextField). */
@RunWith(RobolectricTestRunner::class)
class TextFieldPiecesTest {
    /**
     * Filled by the value-change callback that fieldState installs; each test clears it before its
     * second check.
     */
    private var sent: TextFieldValue? = null

    /** A text field's state whose value changes land in [sent]. */
    private fun fieldState(): LegacyTextFieldState {
        // A density of 1 makes dp and pixels equal.
        val density = Density(1f)
        val fonts = createFontFamilyResolver(RuntimeEnvironment.getApplication())
        val text = AnnotatedString("hello")
        // The recompose scope does nothing, since the tests read only the value sent, not any
        // redraw.
        val state = LegacyTextFieldState(TextDelegate(text, TextStyle.Default, density = density, fontFamilyResolver = fonts), object : RecomposeScope {
            override fun invalidate() {}
        }, null)
        val focus = object : FocusManager {
            override fun clearFocus(force: Boolean) {}
            override fun moveFocus(focusDirection: FocusDirection) = false
        }
        // update installs the { sent = it } callback and the focus manager that the actions use.
        state.update(text, text, TextStyle.Default, true, density, fonts, { sent = it }, KeyboardActions.Default, focus, Color.Unspecified)
        return state
    }

    @Test
    fun insertingReplacesTheSelectionAndPutsTheCursorAfterIt() {
        val value = TextFieldValue("hello", TextRange(1, 3))
        // Worked example: in hello, selection 1..3 (el) replaced by XY gives hXYlo, with the
        // cursor at 1 + 2 = 3.
        assertEquals(true, TextEditAction(false, true, fieldState(), SemanticsConfiguration(), value)(AnnotatedString("XY")))
        assertEquals(TextFieldValue("hXYlo", TextRange(3)), sent)

        sent = null
        // With the first flag true the same call returns false and sends nothing.
        assertEquals(false, TextEditAction(true, true, fieldState(), SemanticsConfiguration(), value)(AnnotatedString("XY")))
        assertEquals(null, sent)
    }

    @Test
    fun aSelectionInsideTheTextIsSetAndOnePastItsEndIsNot() {
        // hello has length 5: the range 1..4 lies inside it and is set.
        val select = TextSelectionUpdater(OffsetMapping.Identity, true, TextFieldValue("hello"), TextFieldSelectionManager(), fieldState())
        assertEquals(true, select(1, 4, true))
        assertEquals(TextFieldValue("hello", TextRange(1, 4)), sent)

        sent = null
        // The range 1..6 ends past the text, so the call returns false and nothing is sent.
        assertEquals(false, select(1, 6, true))
        assertEquals(null, sent)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aDragIsReportedToTheObserver() {
        val events = ArrayList<String>()
        val observer = object : TextDragObserver {
            override fun onDown(point: Offset) { events += "down" }
            override fun onUp() { events += "up" }
            override fun onStart(startPoint: Offset) { events += "start" }
            // onDrag fires once per move; only the first of a run is recorded, so the list does
            // not depend on how many moves become drags.
            override fun onDrag(delta: Offset) { if (events.last() != "drag") events += "drag" }
            override fun onStop() { events += "stop" }
            override fun onCancel() { events += "cancel" }
        }
        // A real activity and window are needed for dispatched MotionEvents to reach Compose
        // pointer input.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // As detectDownAndDragGesturesWithObserver starts the two watches.
            Box(Modifier.fillMaxSize().pointerInput(Unit) {
                coroutineScope {
                    // UNDISPATCHED starts each watcher at once in the pointer scope, so both are
                    // listening before the first touch. The casts fit the runners to launch's
                    // block type.
                    launch(start = CoroutineStart.UNDISPATCHED, block = PreDragGestureRunner(this@pointerInput, observer, null) as suspend CoroutineScope.() -> Unit)
                    launch(start = CoroutineStart.UNDISPATCHED, block = DragGestureRunner(this@pointerInput, observer, null) as suspend CoroutineScope.() -> Unit)
                }
            })
        }
        val looper = shadowOf(Looper.getMainLooper())
        // Lets the first composition and layout finish before any touch is sent.
        looper.idleFor(Duration.ofMillis(100))
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float, at: Long) {
            // Every event shares downTime start; x stays at 50 and only y and the event time
            // change.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(start, start + at, action, 50f, y, 0))
            looper.idleFor(Duration.ofMillis(20))
        }
        touch(MotionEvent.ACTION_DOWN, 50f, 0)
        // Five moves of 30 px each, 20 ms apart, take y from 50 to 200, 150 px in all.
        for (step in 1..5) touch(MotionEvent.ACTION_MOVE, 50f + step * 30, step * 20L)
        touch(MotionEvent.ACTION_UP, 200f, 120)
        // The expected order is down, start, a run of drags, then stop before up.
        assertEquals(listOf("down", "start", "drag", "stop", "up"), events)
    }
}
