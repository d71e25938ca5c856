/*
 * Implements one two-argument function object whose caseIndex picks its behaviour, with payload
 * holding the one object each case works on, cast at the point of use. invoke casts its two
 * arguments and routes cases 0 to 2 to align, 6 to 8 to onChanged and 10 to 14 to content. It
 * handles drawing, drag, menu transform origin, composed-modifier folding and flow context
 * checking inline. A payload of the wrong type surfaces as a ClassCastException on the first call
 * of its case. onChanged reaches private Recomposer and SnapshotStateObserver members through the
 * accessors at the bottom, which are resolved once when the file's top-level properties
 * initialize.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "UNCHECKED_CAST", "DEPRECATION_ERROR")
@file:OptIn(
    androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class,
    kotlinx.coroutines.InternalCoroutinesApi::class
)

package app.tuner

import androidx.collection.MutableScatterSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collection.ScatterSetWrapper
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.ReaderKind
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.lambdas.DispatchLambda
import app.settings.ui.TextWidget
import app.ui.ToolButtonLabels
import app.ui.LocalizationUtils
import app.ui.ModuleInfo
import app.ui.compose
import app.ui.composeValue
import app.ui.endGroups
import app.ui.materialize
import app.ui.materializeAndStart
import app.ui.setCompositeKeyHash
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

// One lambda class shared by several call sites; caseIndex selects what invoke does.
class ContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val payload: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Emits the composable body for caseIndex 10 to 13, and for every other index the tool screen;
     * invoke calls it with the composer and the changed flags. Each branch first checks whether it
     * may skip. If the changed flags masked with 11 equal 2 and the composer is skipping, it jumps
     * to the group end and emits nothing.
     */
    fun content(composer: Composer, changed: Int) {
        when (caseIndex) {
            10 -> {
                // Example: changed 2 and changed 6 both mask to 2, so a skipping composer skips;
                // changed 1 masks to 1, so the body always runs.
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (payload as (Composer, Int) -> Unit).invoke(composer, 8)
                return
            }
            11 -> {
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // Cases 11 and 13 are identical: both show the ModuleInfo label as text, with
                // every other render argument left as passed here.
                val module = payload as ModuleInfo
                TextWidget.render(
                    module.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
            12 -> {
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                // The entry's key must be a String or the cast fails. The text is what localize
                // returns for user_prefix, with "(User)" passed as its second argument, followed
                // by a space and the key.
                val cfg = payload as Map.Entry<*, *>
                TextWidget.render(
                    "${LocalizationUtils.localize("user_prefix", "(User)")} ${cfg.key as String}",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
            13 -> {
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.skipping) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val entry = payload as ModuleInfo
                TextWidget.render(
                    entry.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
            else -> {
                if ((changed and 11) == 2) {
                    val skipComposer = composer as ComposerImpl
                    if (skipComposer.skipping) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                // The bare Modifier companion is the base for every modifier in this screen; rows
                // without their own modifier materialize it unchanged.
                val empty = Modifier
                // The column gets 15 dp of horizontal padding and scrolls vertically; its
                // ScrollState is produced through composeValue rather than constructed directly on
                // each call.
                val columnModifier = empty.padding(horizontal = 15.dp, vertical = 0.dp).verticalScroll(
                    composer.composeValue { rememberScrollState() }
                )
                // The payload for this case must be the CoroutineScope handed to the button's
                // click lambda; it is cast before any node is emitted.
                val scope = payload as CoroutineScope
                val composerImpl = composer as ComposerImpl

                // Column
                composerImpl.startReplaceableGroup(-483455358)
                // Column policy: children stack from the top and align to the start edge.
                val columnPolicy = composerImpl.composeValue {
                    columnMeasurePolicy(
                        Arrangement.Top,
                        Alignment.Start
                    )
                }
                composerImpl.startReplaceableGroup(-1323940314)
                val columnHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentCompositionLocalMap
                val factory = ComposeUiNode.Constructor
                val columnContent = materialize(columnModifier)
                // The applier type is checked once here, and the same result is tested again
                // before each row's node, so the column and all four rows share this one check.
                val validApplier = composerImpl.applier is Applier<*>
                if (!validApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                // The node must be started and either created on insertion or reused before the
                // Updater calls below, since those calls write to the current node.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                // Updater.set writes the measure policy, then the composition locals, onto the
                // current node; Compose applies a set when inserting or when the value differs
                // from the one remembered.
                Updater<ComposeUiNode>(composerImpl).set(columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater<ComposeUiNode>(composerImpl).set(columnLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written on insertion or when the remembered value differs from
                // the current compound key hash, so an unchanged hash is not written again.
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnHash) {
                    composerImpl.setCompositeKeyHash(columnHash, setKeyHash)
                }
                // The materialized modifier is applied to the column node before any child is
                // composed.
                columnContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)

                // remembered result text and running flag
                composerImpl.startReplaceableGroup(-492369756)
                // Composer.Empty marks a slot never filled. On the first composition a state
                // holding "Result" is created and stored, and later compositions get the same
                // instance back, so text written by the button survives recomposition.
                var resultValue = composerImpl.rememberedValue()
                if (resultValue == Composer.Empty) {
                    resultValue = mutableStateOf("Result")
                    composerImpl.updateRememberedValue(resultValue)
                }
                composerImpl.endReplaceableGroup()
                val result = resultValue as MutableState<String>
                // The running flag uses the same group key as the result state; the two slots are
                // told apart only by position, so reordering or removing one of these blocks
                // changes which value each one reads.
                composerImpl.startReplaceableGroup(-492369756)
                var runningValue = composerImpl.rememberedValue()
                if (runningValue == Composer.Empty) {
                    runningValue = mutableStateOf(false)
                    composerImpl.updateRememberedValue(runningValue)
                }
                composerImpl.endReplaceableGroup()
                val running = runningValue as MutableState<Boolean>

                // header row
                val rowModifier = empty.padding(vertical = 10.dp)
                // The header row opens inline the same two groups that startRow opens for the
                // later rows, with 10 dp of vertical padding, start arrangement and top alignment.
                composerImpl.startReplaceableGroup(693286680)
                val rowArrangement = Arrangement.Start
                val rowAlignment = Alignment.Top
                val headerPolicy = composerImpl.composeValue { rowMeasurePolicy(rowArrangement, rowAlignment) }
                composerImpl.startReplaceableGroup(-1323940314)
                val headerHash = composerImpl.compoundKeyHash
                val headerLocals = composerImpl.currentCompositionLocalMap
                val headerContent = materialize(rowModifier)
                if (!validApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater<ComposeUiNode>(composerImpl).set(headerPolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(composerImpl).set(headerLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != headerHash) {
                    composerImpl.setCompositeKeyHash(headerHash, setKeyHash)
                }
                headerContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)
                // The header title fills the row's width and is centered within it.
                TextWidget.render(
                    "Funsies", empty.fillMaxWidth(), 0L, 0L, null, null, null, 0L, null,
                    TextAlign.Center, 0L, 0, false, 0, 0, null, null, composerImpl, 54, 0, 130556
                )
                // The rows are siblings inside the column, so whatever this row opened has to be
                // closed by this call before the next row starts.
                composerImpl.endGroups(false, true, false, false)

                // notice row
                val noticePolicy = composerImpl.startRow(
                    rowArrangement, rowAlignment
                )
                // The notice, result and action rows get their opening groups and policy from
                // startRow; the remaining node setup repeats the header's steps in the same order.
                val noticeHash = composerImpl.compoundKeyHash
                val noticeLocals = composerImpl.currentCompositionLocalMap
                // These rows materialize the bare modifier, so they add no padding of their own.
                val noticeContent = materialize(empty)
                if (!validApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater<ComposeUiNode>(composerImpl).set(noticePolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(composerImpl).set(noticeLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != noticeHash) {
                    composerImpl.setCompositeKeyHash(noticeHash, setKeyHash)
                }
                // This row hands its materialized content to materializeAndStart, where the other
                // rows invoke it here and then start a group themselves.
                composerImpl.materializeAndStart(noticeContent)
                TextWidget.render(
                    "For fun! We do not guarantee that the values are accurate, make sure to max out freqs first or set performance governor.",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 6, 0,
                    131070
                )
                composerImpl.endGroups(false, true, false, false)

                // result row
                val resultPolicy = composerImpl.startRow(
                    rowArrangement, rowAlignment
                )
                val resultHash = composerImpl.compoundKeyHash
                val resultLocals = composerImpl.currentCompositionLocalMap
                val resultContent = materialize(empty)
                if (!validApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater<ComposeUiNode>(composerImpl).set(resultPolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(composerImpl).set(resultLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != resultHash) {
                    composerImpl.setCompositeKeyHash(resultHash, setKeyHash)
                }
                resultContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)
                // The state only ever holds a String. It starts as "Result".
                TextWidget.render(
                    result.value, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 0, 0, 131070
                )
                composerImpl.endGroups(false, true, false, false)

                // action row
                val actionPolicy = composerImpl.startRow(
                    rowArrangement, rowAlignment
                )
                val actionHash = composerImpl.compoundKeyHash
                val actionLocals = composerImpl.currentCompositionLocalMap
                val actionContent = materialize(empty)
                if (!validApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updater<ComposeUiNode>(composerImpl).set(actionPolicy, setMeasurePolicy)
                Updater<ComposeUiNode>(composerImpl).set(actionLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != actionHash) {
                    composerImpl.setCompositeKeyHash(actionHash, setKeyHash)
                }
                actionContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)
                // The click lambda receives the same remembered state instances that the result
                // row reads, so values it writes reach the result text.
                composerImpl.compose {
                    // Only the click lambda and the label content are passed, so every other
                    // Button parameter keeps its default; the label comes from
                    // ToolButtonLabels.benchCpuLatency.
                    Button(
                        DispatchLambda(scope, running, result, 11) as () -> Unit,
                        content = { ToolButtonLabels.benchCpuLatency.invoke(this, currentComposer, 0) }
                    )
                }
                composerImpl.endGroups(false, true, false, false)
                // This second call follows the action row's and is the last one in the branch, so
                // the column's groups and node opened at the top depend on it to be closed.
                composerImpl.endGroups(false, true, false, false)
                return
            }
        }
    }

    /**
     * Receives snapshot apply notifications for cases 6 to 8 with the set of changed objects. Case
     * 6 records them on a Recomposer, case 7 forwards the set to a channel, and every other index
     * merges it into a SnapshotStateObserver's pending changes.
     */
    fun onChanged(set: Set<*>) {
        var continuation: CancellableContinuation<Unit>? = null
        when (caseIndex) {
            6 -> {
                // Case 6: changed objects are added to the Recomposer's invalidation set, and the
                // Recomposer is asked for a continuation to wake.
                val recomposer = payload as Recomposer
                // Recording and deriving happen inside the lock object returned by the stateLock
                // accessor, so the set is not modified while another holder of that lock works
                // with it.
                synchronized(recomposer.stateLock) {
                    // Changes are kept only when the current state is Idle or declared after it in
                    // Recomposer.State; in any state declared before Idle the whole set is dropped
                    // and nothing is resumed.
                    if (recomposer.currentState.value.compareTo(Recomposer.State.Idle) >= 0) {
                        if (set is ScatterSetWrapper<*>) {
                            // The wrapped scatter set is walked directly.
                            set.set.forEach { changedObject ->
                                // Objects that are not StateObjectImpl are always recorded. A
                                // StateObjectImpl is recorded only when it was read in a
                                // composition. The loop below applies the same rule.
                                if (changedObject !is StateObjectImpl || changedObject.isReadIn(ReaderKind.Composition)) {
                                    recomposer.changedObjects.add(changedObject)
                                }
                            }
                        } else {
                            // Any other Set is walked through its iterator with the same filter.
                            for (changedObject in set) {
                                if (changedObject is StateObjectImpl && !changedObject.isReadIn(ReaderKind.Composition)) {
                                    continue
                                }
                                recomposer.changedObjects.add(changedObject)
                            }
                        }
                        // The continuation is taken while still inside the lock and after the
                        // objects are recorded; it stays null when the state check above fails.
                        continuation = recomposer.resumeTarget()
                    }
                }
                // Resumption happens after the synchronized block ends, so whatever the resume
                // runs does not run while the lock is held.
                continuation?.resumeWith(Result.success(Unit))
                return
            }
            7 -> {
                // Case 7: the whole set is sent to the payload channel only if at least one object
                // in it is relevant to a snapshot flow.
                val iterable = set as Iterable<*>
                var matched = false
                // An empty collection skips the loop and leaves matched false, so nothing is sent.
                if (iterable !is Collection<*> || !iterable.isEmpty()) {
                    for (changedObject in iterable) {
                        // Objects that are not StateObjectImpl always count; a StateObjectImpl
                        // counts only when a snapshot flow has read it. The first match ends the
                        // scan.
                        if (changedObject !is StateObjectImpl || changedObject.isReadIn(ReaderKind.SnapshotFlow)) {
                            matched = true
                            break
                        }
                    }
                }
                // trySend is used because onChanged is not a suspending function.
                if (matched) {
                    (payload as SendChannel<Set<*>>).trySend(set)
                }
                return
            }
            else -> {
                // Apply notifications are merged into pendingChanges without a lock. If nothing is
                // pending, the set itself is stored. If one set is pending, the value becomes a
                // list of the old and new sets. If a list is pending, the new set is appended, so
                // the sets drain in the order they were applied.
                // Example: applying A, then B, then C gives A, then [A, B], then [A, B, C].
                val observer = payload as SnapshotStateObserver
                // Each pass reads the current pending value, builds the merged value from it and
                // tries to swap it in.
                while (true) {
                    val pending = observer.pendingChanges
                    val old = pending.get()
                    val collection: Collection<*>
                    if (old == null) {
                        collection = set
                    } else if (old is Set<*>) {
                        collection = listOf(old, set)
                    } else {
                        if (old !is List<*>) {
                            // Anything other than null, a Set or a List in pendingChanges is
                            // rejected with a runtime error.
                            composeRuntimeError("Unexpected notification")
                        }
                        // A new list is built instead of appending to the old one, since other
                        // threads may hold the old list and the swap below compares against it by
                        // identity.
                        collection = old + listOf<Any?>(set)
                    }
                    // retry the swap while it only failed spuriously; re-read when another writer got in first
                    while (true) {
                        val updated: Boolean
                        if (pending.compareAndSet(old, collection)) {
                            updated = true
                        } else {
                            if (pending.get() === old) {
                                continue
                            }
                            updated = false
                        }
                        if (updated) {
                            // Only the thread whose swap succeeded drains. When drainChanges
                            // reports true, sendNotifications is passed to the observer's
                            // onChangedExecutor, which decides where it runs.
                            if (observer.drainChanges()) {
                                val dispatch = { observer.sendNotifications() }
                                observer.onChangedExecutor.invoke(dispatch)
                            }
                            return
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * space is the room left around the child. Case 0 aligns vertically with x fixed at 0. Case 1
     * aligns on both axes. Every other case aligns horizontally with y fixed at 0.
     */
    fun align(space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        // invoke sends cases 0, 1 and 2 here; case 2 takes the else branch.
        when (caseIndex) {
            0 -> {
                val height = space.height
                // Example: CenterVertically with a leftover height of 150 gives align(0, 150) of
                // 75, so the offset is (0, 75).
                return IntOffset(0, (payload as Alignment.Vertical).align(0, height))
            }
            // Case 1 aligns a zero size inside the leftover space, so the result is the offset of
            // the child's corner within the room left around it.
            1 -> return (payload as Alignment).align(IntSize.Zero, space, layoutDirection)
            else -> return IntOffset(
                (payload as Alignment.Horizontal).align(0, space.width, layoutDirection),
                0
            )
        }
    }

    /**
     * Routes each caseIndex to its handler after casting both arguments; an argument of the wrong
     * type throws ClassCastException. The return depends on the case: an IntOffset for 0 to 2,
     * null for 3, a Modifier for 9, an Int count for the default case and Unit for the rest.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (caseIndex) {
            0 -> return align(first as IntSize, second as LayoutDirection)
            1 -> return align(first as IntSize, second as LayoutDirection)
            2 -> return align(first as IntSize, second as LayoutDirection)
            3 -> {
                val drawScope = first as DrawScope
                (second as Number).toLong()
                // The payload's type was stripped from this draw callback: any payload fails its cast.
                if (payload != null) throw ClassCastException()
                return null
            }
            4 -> {
                // The pointer change is not used; only the drag delta reaches the observer.
                val change = first as PointerInputChange
                val delta = second as Offset
                (payload as TextDragObserver).onDrag(delta)
                return Unit
            }
            5 -> {
                // transform origin of a menu relative to its anchor
                val anchorBounds = first as IntRect
                // Pivot X is 1 when the menu lies wholly left of the anchor, and 0 when it lies
                // wholly right or has zero width. Otherwise it is the middle of the horizontal
                // overlap as a fraction of the menu width.
                val menuBounds = second as IntRect
                val transformOrigin = payload as MutableState<TransformOrigin>
                val menuLeft = menuBounds.left
                val anchorRight = anchorBounds.right
                var pivotY = 1.0f
                val pivotX: Float
                if (menuLeft < anchorRight) {
                    val menuRight = menuBounds.right
                    val anchorLeft = anchorBounds.left
                    if (menuRight <= anchorLeft) {
                        pivotX = 1.0f
                    } else if (menuRight - menuLeft != 0) {
                        val max = Math.max(anchorLeft, menuLeft)
                        // Example: anchor 100 to 200 and menu 150 to 350 overlap from 150 to 200,
                        // middle (200 + 150) / 2 = 175, pivotX = (175 - 150) / 200 = 0.125. The
                        // middle uses integer division, so it truncates before the float division.
                        val middle = (Math.min(anchorBounds.right, menuRight) + max) / 2
                        val left = menuBounds.left
                        pivotX = (middle - left).toFloat() / (menuRight - left)
                    } else {
                        pivotX = 0.0f
                    }
                } else {
                    pivotX = 0.0f
                }
                val menuTop = menuBounds.top
                val anchorBottom = anchorBounds.bottom
                // Pivot Y uses the same rule vertically. A menu wholly above the anchor keeps the
                // initial 1.0, and one wholly below gives 0. A zero menu height gives 0 instead of
                // dividing by zero, as the zero-width check above does for X.
                if (menuTop < anchorBottom) {
                    val menuBottom = menuBounds.bottom
                    val anchorTop = anchorBounds.top
                    if (menuBottom > anchorTop) {
                        val menuHeight = menuBottom - menuTop
                        if (menuHeight != 0) {
                            val max = Math.max(anchorTop, menuTop)
                            // Example: anchor 0 to 100 and menu 50 to 250 overlap from 50 to 100,
                            // middle 75, pivotY = (75 - 50) / 200 = 0.125.
                            pivotY = ((Math.min(anchorBottom, menuBottom) + max) / 2 - menuTop).toFloat() / menuHeight
                        } else {
                            pivotY = 0.0f
                        }
                    }
                } else {
                    pivotY = 0.0f
                }
                val origin = TransformOrigin(pivotX, pivotY)
                // The origin is written into the payload state, so anything reading that state
                // sees the new pivot.
                transformOrigin.value = origin
                return Unit
            }
            6 -> {
                val set = first as Set<*>
                val snapshot = second as Snapshot
                // The snapshot argument is cast but not passed on; onChanged picks its behaviour
                // from caseIndex, not from which of these three branches called it.
                onChanged(set)
                return Unit
            }
            7 -> {
                val set = first as Set<*>
                val snapshot = second as Snapshot
                onChanged(set)
                return Unit
            }
            8 -> {
                val set = first as Set<*>
                val snapshot = second as Snapshot
                onChanged(set)
                return Unit
            }
            9 -> {
                val acc = first as Modifier
                // Case 9 is a fold step: acc is the modifier built so far and element is the next
                // one. Plain elements are appended unchanged.
                var element: Modifier = second as Modifier.Element
                if (element is ComposedModifier) {
                    // A composed modifier is expanded by calling its factory with the empty
                    // Modifier as receiver and the payload composer. The factory's result goes
                    // through composer.materialize before being appended.
                    val factory = element.factory as (Modifier, Composer, Int) -> Modifier
                    val composer = payload as Composer
                    element = composer.materialize(
                        factory(Modifier, composer, 0)
                    )
                }
                return acc.then(element)
            }
            10 -> {
                // The changed flags arrive boxed and are unboxed to Int for content.
                content(first as Composer, (second as Number).toInt())
                return Unit
            }
            11 -> {
                content(first as Composer, (second as Number).toInt())
                return Unit
            }
            12 -> {
                content(first as Composer, (second as Number).toInt())
                return Unit
            }
            13 -> {
                content(first as Composer, (second as Number).toInt())
                return Unit
            }
            14 -> {
                content(first as Composer, (second as Number).toInt())
                return Unit
            }
            else -> {
                // counts context elements shared with the collector's context; a different job fails the emission
                var count = (first as Number).toInt()
                // Default case: a fold step over an emission's context. count is the running
                // total, and each element is compared with the element under the same key in the
                // collector's context.
                val element = second as CoroutineContext.Element
                val key = element.key
                val collectElement = (payload as SafeCollector<*>).collectContext.get(key)
                // For the Job key, the emission's job is walked up through ScopeCoroutine parents
                // until it reaches the collector's job or a job that is not a ScopeCoroutine.
                if (key === Job) {
                    var parentJob: Job? = null
                    val collectJob = collectElement as Job?
                    var emissionJob = element as Job?
                    while (emissionJob != null) {
                        if (emissionJob === collectJob || emissionJob !is ScopeCoroutine<*>) {
                            parentJob = emissionJob
                            break
                        }
                        val jobSupport = emissionJob as JobSupport
                        val handle = jobSupport.parentHandle as ChildHandle?
                        if (handle != null) {
                            // A ScopeCoroutine without a parent handle ends the walk with null.
                            emissionJob = handle.parent
                            continue
                        }
                        emissionJob = null
                    }
                    // Example: a job launched inside the collector's job is neither a
                    // ScopeCoroutine nor the collector's job, so the walk stops on it and this
                    // check throws. When the collector has no job, the walk must end on null to
                    // pass, and the Job key then adds nothing to count.
                    if (parentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                parentJob + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Any other element that is not the very instance in the collector's context
                    // sets count to Int.MIN_VALUE; later increments in the same fold leave it far
                    // below any real count.
                    count = Int.MIN_VALUE
                } else {
                    // An identical element adds one, so an emission whose context matches element
                    // for element ends with count equal to its number of elements.
                    count++
                }
                return count
            }
        }
    }
}

/** Opens a row's two groups and gives its measure policy. */
private fun Composer.startRow(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical): MeasurePolicy {
    // Opens the row's outer group, computes the row policy through composeValue between the two
    // group starts and leaves both groups open. The caller must set up the node and close them, as
    // the rows in content do.
    startReplaceableGroup(693286680)
    val policy = composeValue { rowMeasurePolicy(arrangement, alignment) }
    startReplaceableGroup(-1323940314)
    return policy
}

// Recomposer's stateLock, snapshotInvalidations and deriveStateLocked, and SnapshotStateObserver's
// drainChanges and sendNotifications are private; each class reaches them through a synthetic
// accessor, which only reflection can call. SnapshotStateObserver's pendingChanges and
// onChangedExecutor have no accessor and are read from their fields. Each is looked up once: the
// snapshot observers run on every change.
private fun accessor(owner: Class<*>, name: String) = owner.getMethod(name, owner)

/**
 * getDeclaredField finds the private field, and isAccessible lets get read it.
 */
private fun observerField(name: String) = SnapshotStateObserver::class.java.getDeclaredField(name).apply { isAccessible = true }

/**
 * Each accessor is static and takes the instance as its single parameter, matching getMethod(name,
 * owner). These lookups run when the file's top-level properties initialize, so a name absent from
 * the runtime's classes throws at that point, before any callback runs.
 */
private val stateLockAccessor = accessor(Recomposer::class.java, "access\$getStateLock\$p")
private val snapshotInvalidationsAccessor = accessor(Recomposer::class.java, "access\$getSnapshotInvalidations\$p")
private val deriveStateLockedAccessor = accessor(Recomposer::class.java, "access\$deriveStateLocked")
private val drainChangesAccessor = accessor(SnapshotStateObserver::class.java, "access\$drainChanges")
private val sendNotificationsAccessor = accessor(SnapshotStateObserver::class.java, "access\$sendNotifications")
private val pendingChangesField = observerField("pendingChanges")
private val onChangedExecutorField = observerField("onChangedExecutor")

/**
 * Static accessors are invoked with a null receiver and the instance as the argument.
 */
private val Recomposer.stateLock: Any
    get() = stateLockAccessor.invoke(null, this)

/**
 * onChanged adds straight into the returned set, and does so only inside the stateLock block.
 */
private val Recomposer.changedObjects: MutableScatterSet<Any?>
    get() = snapshotInvalidationsAccessor.invoke(null, this) as MutableScatterSet<Any?>

/**
 * Called only inside the stateLock block in onChanged. The result is cast to a nullable
 * continuation, and null means there is nothing to resume.
 */
private fun Recomposer.resumeTarget(): CancellableContinuation<Unit>? =
    deriveStateLockedAccessor.invoke(null, this) as CancellableContinuation<Unit>?

private val SnapshotStateObserver.pendingChanges: AtomicReference<Any?>
    get() = pendingChangesField.get(this) as AtomicReference<Any?>

/**
 * The executor takes a callback; onChanged passes it sendNotifications wrapped in a lambda.
 */
private val SnapshotStateObserver.onChangedExecutor: (() -> Unit) -> Unit
    get() = onChangedExecutorField.get(this) as (() -> Unit) -> Unit

/**
 * In onChanged this Boolean decides whether notifications are dispatched at all.
 */
private fun SnapshotStateObserver.drainChanges(): Boolean = drainChangesAccessor.invoke(null, this) as Boolean

private fun SnapshotStateObserver.sendNotifications() {
    sendNotificationsAccessor.invoke(null, this)
}
