/*
 * Drives the app's Compose pieces, which are classes standing for composable lambdas, by calling
 * each one with currentComposer inside a plain activity, or on its own where no activity is
 * needed. The helpers pause Robolectric's choreographer, show content under MaterialTheme and idle
 * the looper plus one 16 ms frame. colours() draws the decor view to a bitmap and collects its
 * pixel values. The tests check semantics, drawn colours and pixels, animation specs, snapshot
 * notifications, the texts the label holders render, and the view blocks set on an interop node.
 * The file-level suppressions let it reach internal Compose types such as LayoutNode and cast
 * holders to composable function types.
 */
@file:Suppress("INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lybxlpsv.framegen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import app.settings.ui.ButtonLambda
import app.settings.ui.ComposableSlot
import app.settings.ui.InputPhase
import app.settings.ui.MainScreenContent
import app.settings.ui.ProgressIndicatorCall
import app.settings.ui.RingProgressDrawer
import app.settings.ui.ToggleColorState
import app.settings.ui.ViewModelContent
import app.settings.ui.ViewModelContentWithKey
import app.tuner.ContentLambda
import app.ui.SurfaceFlingerLabel
import app.ui.BackupButtonLabels
import app.ui.BackArrowLabel
import app.ui.CpuScalingLabels
import app.ui.ToolButtonLabels
import app.ui.VerifyAndSaveLabel
import app.ui.DaemonButtonLabels
import app.ui.SelectItemAction
import app.ui.SaveLabel
import app.ui.AccountAndToolButtonLabels
import app.ui.AppConfigLabels
import app.ui.AppSelectPieces
import app.ui.androidview.ViewBlockInvoker
import app.ui.androidview.ViewBlockLambda
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Runs due main-thread work, then sends apply notifications for state written outside composition,
 * then lets one 16 ms frame pass so a recomposition caused by that state runs and draws.
 */
private fun idle() {
    shadowOf(Looper.getMainLooper()).idle()
    Snapshot.sendApplyNotifications()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
}

/**
 * The choreographer settings are process-wide and are set before the activity exists, so even its
 * first frames only come as idle moves the clock.
 */
private fun show(content: @Composable () -> Unit): ComponentActivity {
    // Frames only as the clock moves: the progress ring's endless animation would keep an idle busy.
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    activity.setContent { MaterialTheme { content() } }
    idle()
    return activity
}

// A cast without the arity check that the compiler's composable lambdas fail for a receiver.
private fun <T> uncheckedCast(value: Any?): T = value as T

/** The copied Compose pieces, each through its own class, hosted in a plain ComponentActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class ComposePiecesTest {
    /**
     * Returns every text of the merged semantics tree, in tree order.
     */
    private fun texts(activity: ComponentActivity) = ComposeTree.texts(ComposeTree.root(activity.window.decorView))

    /**
     * Renders the whole decor view into an ARGB bitmap and returns the set of distinct pixel
     * values, so a colour counts as drawn if any single pixel has it.
     */
    private fun colours(activity: ComponentActivity): Set<Int> {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return (0 until bitmap.height).flatMap { y -> (0 until bitmap.width).map { x -> bitmap.getPixel(x, y) } }.toSet()
    }

    @Test
    fun materialPiecesDraw() {
        var clicks = 0
        val menu: @Composable ColumnScope.() -> Unit = { Text("Menu item") }
        val activity = show {
            // Red, green and blue slider colours and a magenta checkbox colour are distinct from
            // the theme, so the pixel check below can tell which piece drew.
            val colors = SliderDefaults.colors(thumbColor = Color.Red, activeTrackColor = Color.Green, inactiveTrackColor = Color.Blue)
            Column {
                // Colours are passed as the packed Long taken from Color.value.
                ProgressIndicatorCall(Modifier, Color.Cyan.value.toLong(), 4f, Color.Yellow.value.toLong(), StrokeCap.Round, 0, 0).invoke(currentComposer, 0)
                // The thumb and track come from the app's classes, cast to the slider's slot type;
                // the red thumb and the green and blue track pixels therefore come from those
                // classes rather than from Slider's defaults.
                Slider(
                    SliderState(0.5f), Modifier.width(200.dp), colors = colors,
                    thumb = ViewModelContent(MutableInteractionSource(), colors, true, 0) as @Composable (SliderState) -> Unit,
                    track = ViewModelContentWithKey(0, colors, true) as @Composable (SliderState) -> Unit,
                )
                // An indeterminate checkbox whose click lambda counts taps; it is found below by
                // its ToggleableState.
                ComposableSlot(ToggleableState.Indeterminate, { clicks++ }, Modifier, true, CheckboxDefaults.colors(checkedColor = Color.Magenta), null, 0, 0)
                    .invoke(currentComposer, 0)
                // The transition state starts at true with the menu lambda passed in, and "Menu
                // item" is later looked for among the texts.
                MainScreenContent(
                    MutableTransitionState(true), mutableStateOf<Any?>(TransformOrigin.Center), ScrollState(0), Modifier,
                    menu, 0,
                ).invoke(currentComposer, 0)
            }
        }
        val nodes = ComposeTree.allNodes(ComposeTree.root(activity.window.decorView))
        // The progress call is only checked through its semantics, by an indeterminate range on
        // some node.
        assertTrue(nodes.any { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) == ProgressBarRangeInfo.Indeterminate })
        val checkbox = nodes.first { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.Indeterminate }
        ComposeTree.click(checkbox)
        assertEquals(1, clicks)
        assertTrue(texts(activity).contains("Menu item"))
        // Each of the four colours must appear on at least one pixel of the rendered view.
        val drawn = colours(activity)
        for (colour in listOf(Color.Red, Color.Green, Color.Blue, Color.Magenta)) assertTrue("$colour", drawn.contains(colour.toArgb()))
    }

    @Test
    fun ringDrawsTheTrackThenTheArcFromTheStartAngle() {
        // A quarter arc from the start angle 0 (turned back by 90 degrees, so from the top) to the end angle 90.
        val bitmap = ImageBitmap(48, 48)
        // Yellow is the track colour and cyan the arc colour, as the two pixel checks below show.
        val ring = RingProgressDrawer(
            Color.Yellow.value.toLong(), Stroke(4f), mutableStateOf(0), mutableStateOf(90f), mutableStateOf(0f),
            mutableStateOf(0f), 4f, Color.Cyan.value.toLong(),
        )
        // Draws straight onto a 48 by 48 ImageBitmap at density 1, so pixels and units agree and
        // no activity is needed.
        CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, androidx.compose.ui.graphics.Canvas(bitmap), Size(48f, 48f)) { ring(this) }
        val pixels = bitmap.toPixelMap()
        // On the ring (radius 22 around 24,24): up-right at -45 degrees, down-left at 135 degrees.
        assertEquals(Color.Cyan, pixels[39, 8])
        // (8, 39) is the mirrored point at 135 degrees, outside the arc, so only the track colour
        // shows there.
        assertEquals(Color.Yellow, pixels[8, 39])
    }

    @Test
    fun snapshotChangesReachTheObserverAndTheRecomposer() {
        // Case 8, SnapshotStateObserver's: a change to a state read in observeReads calls the scope's onChanged.
        val state = mutableStateOf(0)
        var changes = 0
        // The executor lambda runs each notification at once, so onChanged has already fired when
        // the call returns.
        val observer = SnapshotStateObserver { it() }
        observer.observeReads(Unit, { changes++ }) { state.value }
        // Case 8 is handed a set of changed states and a snapshot, as an apply observer would be;
        // state is in that set and was read in observeReads, so the change is counted once.
        ContentLambda(8, observer)(setOf(state), Snapshot.current)
        assertEquals(1, changes)

        // Case 6, the Recomposer's: a running recomposer takes a change as pending work and its runner resumes.
        runBlocking {
            val recomposer = Recomposer(coroutineContext)
            // A BroadcastFrameClock lets the recomposer run frames without the Android
            // choreographer.
            launch(BroadcastFrameClock()) { recomposer.runRecomposeAndApplyChanges() }
            // Waiting for Idle first makes sure the runner is active before the change is
            // delivered.
            recomposer.currentState.first { it == Recomposer.State.Idle }
            ContentLambda(6, recomposer)(setOf(Any()), Snapshot.current)
            // runBlocking runs on one thread and nothing suspends between the call and this read,
            // so the runner has not yet taken the work and the state still shows PendingWork.
            assertEquals(Recomposer.State.PendingWork, recomposer.currentState.value)
            recomposer.currentState.first { it == Recomposer.State.Idle }
            // runRecomposeAndApplyChanges only returns when cancelled, so without this line
            // runBlocking would wait for its child forever.
            recomposer.cancel()
        }
    }

    /**
     * A fixed segment from one InputPhase to another, enough to call the spec lambdas without a
     * running Transition.
     */
    private class Step(override val initialState: InputPhase, override val targetState: InputPhase) : Transition.Segment<InputPhase>

    @Test
    fun textFieldTransitionSpecs() {
        val specs = ArrayList<Any>()
        show {
            val c = currentComposer
            // The specs are asked for inside composition because each lambda takes the composer.
            specs += ButtonLambda.PlaceholderOpacitySpec.invoke(Step(InputPhase.Focused, InputPhase.UnfocusedEmpty), c, 0)
            specs += ButtonLambda.PlaceholderOpacitySpec.invoke(Step(InputPhase.UnfocusedEmpty, InputPhase.Focused), c, 0)
            specs += ButtonLambda.PlaceholderOpacitySpec.invoke(Step(InputPhase.UnfocusedNotEmpty, InputPhase.UnfocusedEmpty), c, 0)
            specs += ButtonLambda.PlaceholderOpacitySpec.invoke(Step(InputPhase.Focused, InputPhase.UnfocusedNotEmpty), c, 0)
            specs += ButtonLambda.LabelTransitionSpec.invoke(Step(InputPhase.Focused, InputPhase.UnfocusedEmpty), c, 0)
            specs += ButtonLambda.PrefixSuffixOpacitySpec.invoke(Step(InputPhase.UnfocusedEmpty, InputPhase.Focused), c, 0)
        }
        /**
         * TweenSpec(83, 67) is an 83 ms linear tween after a 67 ms delay. In call order: focused
         * to empty gives a 67 ms linear tween; empty to focused and not-empty to empty both give
         * the delayed one; focused to not-empty gives a default spring; the label and prefix specs
         * are default 150 ms tweens.
         */
        val after67 = TweenSpec<Float>(83, 67, LinearEasing)
        assertEquals(listOf(tween<Float>(67, 0, LinearEasing), after67, after67, spring<Float>(), tween<Float>(150), tween<Float>(150)), specs)
    }

    @Test
    fun holdersRenderWhatTheyHold() {
        val rowHeld = listOf(
            VerifyAndSaveLabel.verifyAndSave, AppConfigLabels.deleteConfig, BackupButtonLabels.backup, DaemonButtonLabels.launchDaemon, SaveLabel.save,
            AccountAndToolButtonLabels.homePage, ToolButtonLabels.benchCpuLatency, SurfaceFlingerLabel.dumpSurfaceFlinger,
        )
        val activity = show {
            Column {
                // Row holders are passed as a Button's content, which supplies the RowScope
                // receiver they take.
                for (held in rowHeld) Button({}, content = uncheckedCast<@Composable RowScope.() -> Unit>(held))
                // These holders take no receiver and are called directly inside the Column.
                for (held in listOf(BackArrowLabel.backArrow, CpuScalingLabels.topAppAffinity, AppConfigLabels.deleteConfirmation, AppSelectPieces.topBar)) {
                    (held as @Composable () -> Unit)()
                }
            }
        }
        // Texts come in placing order, so each expected string lines up with one holder; some
        // holders return lower-case keys and some return display text.
        assertEquals(
            listOf(
                "verify_and_save", "Delete Config", "backup", "Launch Daemon", "save", "Home Page", "Bench CPU Latency", "Dump SurfaceFlinger",
                "\uD83D\uDD19", "Top App Affinity", "Are you sure you want to delete this App Config?", "Select Application",
            ),
            texts(activity),
        )
    }

    @Test
    fun interopBlocksSetWhatTheyName() {
        // LocalView gives the Compose host view, which SelectItemAction takes as the owner of the
        // node it builds.
        var owner: View? = null
        val activity = show { owner = LocalView.current }
        val field = EditText(activity).apply { id = 42; setText("kept") }
        // The factory returns a prepared EditText with id 42, so the saved state checked at the
        // end should hold an entry under that id.
        val node = SelectItemAction(activity, { field }, null, null, 7, owner!!).invoke() as LayoutNode
        val holder = node.interopViewFactoryHolder as ViewFactoryHolder<View>
        val ran = ArrayList<String>()
        // Each block records its name and whether it was given the very field the factory made.
        val blocks = listOf("reset", "update", "release").map { name -> { view: View -> ran += "$name ${view === field}"; Unit } }
        // Variants 0, 1 and 2 set the reset, update and release blocks, as the assertSame checks
        // confirm; variants 6 and 7 then set the density and the lifecycle owner.
        ViewBlockLambda.VARIANT_0.invoke(node, blocks[0])
        ViewBlockLambda.VARIANT_1.invoke(node, blocks[1])
        ViewBlockLambda.VARIANT_2.invoke(node, blocks[2])
        assertSame(blocks[0], holder.resetBlock)
        assertSame(blocks[1], holder.updateBlock)
        assertSame(blocks[2], holder.releaseBlock)
        ViewBlockLambda.VARIANT_6.invoke(node, Density(3f))
        ViewBlockLambda.VARIANT_7.invoke(node, activity)
        assertEquals(Density(3f), holder.density)
        assertSame(activity, holder.lifecycleOwner)

        // ViewBlockInvoker's number picks the holder action: 2 runs reset, 3 update and 1 release,
        // matching the order recorded in ran.
        for (variant in listOf(2, 3, 1)) ViewBlockInvoker(holder, variant).invoke()
        assertEquals(listOf("reset true", "update true", "release true"), ran)
        // Variant 0 returns the saved view state as a SparseArray; an entry under 42 shows the
        // EditText's state was saved.
        val saved = ViewBlockInvoker(holder, 0).invoke() as android.util.SparseArray<*>
        assertTrue(saved.get(42) != null)
    }
}

/** Alone in its class: the label colour redraws in place when the field gets the focus. */
@RunWith(RobolectricTestRunner::class)
class TextFieldLabelColourTest {
    @Test
    fun textFieldLabelColourFollowsItsState() {
        // All three colour states share this source, but only the third, enabled and without
        // error, changes colour with focus.
        val source = MutableInteractionSource()
        // seen is written from inside composition, so each recomposition overwrites the slots with
        // the latest colours.
        val seen = arrayOfNulls<Color>(3)
        show {
            val colors = TextFieldDefaults.colors(
                focusedLabelColor = Color.Red, unfocusedLabelColor = Color.Blue, disabledLabelColor = Color.Gray, errorLabelColor = Color.Yellow,
            )
            val c = currentComposer
            seen[0] = ToggleColorState(source, colors, false, true).invoke(InputPhase.Focused, c, 0)
            seen[1] = ToggleColorState(source, colors, true, true).invoke(InputPhase.Focused, c, 0)
            seen[2] = ToggleColorState(source, colors, true, false).invoke(InputPhase.Focused, c, 0)
        }
        // (false, true) gives the disabled gray, (true, true) the error yellow, and (true, false)
        // the unfocused blue while the field has no focus yet.
        assertEquals(listOf(Color.Gray, Color.Yellow, Color.Blue), seen.toList())
        // Emitting Focus reaches the source's collectors, and the idle lets the recomposition
        // store the focused red in seen[2].
        source.tryEmit(FocusInteraction.Focus())
        idle()
        assertEquals(Color.Red, seen[2])
    }
}
