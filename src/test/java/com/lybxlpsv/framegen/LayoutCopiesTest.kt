/*
 * Checks three layout and threading helpers under Robolectric, each test on its own. SidedInsets
 * must pass through only the sides its mask names, with Start and End following the layout
 * direction. PlaceOffsetLambda must centre a measured child inside a real composed layout, and
 * ContentLambda must turn an alignment into an offset inside a given amount of room.
 * MainHandlerFactory's dispatcher must only post its block, which then runs on the main looper
 * once that looper is idled.
 */
package com.lybxlpsv.framegen

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.tuner.ContentLambda
import app.tuner.PlaceOffsetLambda
import app.tuner.SidedInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.handler.MainHandlerFactory
import java.time.Duration

/** The first commit's copies of foundation-layout's insets and wrap-content placement, and of the main-thread dispatcher. */
@RunWith(RobolectricTestRunner::class)
class LayoutCopiesTest {
    @Test
    fun sidedInsetsGiveOnlyTheSidesTheyName() {
        // A density of 1 rules out any scaling, and the int-built insets are pixel values, so they
        // come back unchanged.
        val density = Density(1f)
        // Start (9) and Top (16) of insets 1, 2, 3, 4 (left, top, right, bottom).
        val only = SidedInsets(WindowInsets(1, 2, 3, 4), 9 + 16)
        // Under Ltr, Start is the left side, so left is 1 and top is 2; the right and bottom sides
        // are not named and read 0.
        assertEquals(listOf(1, 2, 0, 0), listOf(only.getLeft(density, LayoutDirection.Ltr), only.getTop(density), only.getRight(density, LayoutDirection.Ltr), only.getBottom(density)))
        // Start is the right side from right to left.
        assertEquals(listOf(0, 3), listOf(only.getLeft(density, LayoutDirection.Rtl), only.getRight(density, LayoutDirection.Rtl)))
        // The text form is the wrapped insets followed by the named sides, joined by a plus.
        assertEquals("(${only.insets} only WindowInsetsSides(Start+Top))", only.toString())
    }

    @Test
    fun theWrapContentPlacementCentresAChild() {
        // The node is created straight from its element, outside any composition, so its alignment
        // settings can be handed to PlaceOffsetLambda.
        val node = (Modifier.wrapContentSize(Alignment.Center) as ModifierNodeElement<*>).create()
        var position: Offset? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The parent is 100 dp square and the child 20 dp, so centring leaves (100 - 20) / 2 =
            // 40 dp on each axis.
            Layout({ Box(Modifier.size(20.dp).onGloballyPositioned { position = it.positionInParent() }) }, Modifier.size(100.dp)) { children, constraints ->
                val child = children[0].measure(Constraints())
                layout(constraints.maxWidth, constraints.maxHeight, placementBlock = PlaceOffsetLambda(node, constraints.maxWidth, child, constraints.maxHeight, this))
            }
        }
        // Running the looper lets composition, layout and the positioning callback happen before
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // positionInParent reports pixels, so the 40 dp offset is scaled by the display density.
        val at = 40 * activity.resources.displayMetrics.density
        assertEquals(Offset(at, at), position)

        // The alignments of wrapContentHeight (0), wrapContentSize (1) and wrapContentWidth (2), in 80 by 60 of room.
        val room = IntSize(80, 60)
        // Kind 0 aligns only vertically: Bottom in 60 of height gives y 60, and x stays 0.
        assertEquals(IntOffset(0, 60), ContentLambda(0, Alignment.Bottom)(room, LayoutDirection.Ltr))
        // Kind 1 aligns on both axes: End is the left edge under Rtl, so x is 0, and centring 60
        // of height gives y 30.
        assertEquals(IntOffset(0, 30), ContentLambda(1, Alignment.CenterEnd)(room, LayoutDirection.Rtl))
        // Kind 2 aligns only horizontally: Start is the right edge under Rtl, so x is the full 80
        // of width.
        assertEquals(IntOffset(80, 0), ContentLambda(2, Alignment.Start)(room, LayoutDirection.Rtl))
    }

    @Test
    fun theMainHandlerDispatcherRunsABlockOnTheMainLooper() {
        var ranOn: Looper? = null
        // Launching on this dispatcher only posts the block, so ranOn is still null at the next
        // check.
        CoroutineScope(MainHandlerFactory.mainDispatcher!!).launch { ranOn = Looper.myLooper() }
        assertNull(ranOn)
        // Idling the main looper runs the posted block, which records the main looper as its own.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper(), ranOn)
    }
}
