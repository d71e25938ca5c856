package app.tuner

import app.actions.ClickLambda
import app.common.Defaults
import app.coroutine.ChildHandle
import app.coroutine.ComposeUtils
import app.coroutine.Job
import app.coroutine.JobSupport
import app.coroutine.ScreenComposables
import app.gesture.DismissCallback
import app.lambdas.DispatchLambda
import app.settings.ui.MenuDefaults
import app.settings.ui.TextWidget
import app.ui.ContentColors
import app.ui.ExtraEntry
import app.ui.LocalizationUtils
import app.ui.ModuleInfo
import app.ui.Strings
import coroutines.context.Continuation
import coroutines.context.ContextElement
import coroutines.internal.ScopeCoroutine
import flow.channels.ChangeChannel
import flow.internal.SafeCollector
import kotlin.jvm.internal.Lambda
import runtime.Applier
import runtime.Composer
import runtime.ComposerImpl
import runtime.MutableState
import runtime.Recomposer
import runtime.RecomposerState
import runtime.SkippableUpdater
import runtime.State
import runtime.collection.IdentityArraySet
import runtime.outlined.ComposerCalls
import runtime.snapshots.Snapshot
import runtime.snapshots.SnapshotStateObserver
import runtime.snapshots.StateObjectImpl
import runtime.support.NodeUpdates
import theme.ThemeLocals
import ui.BoxAlignment
import ui.ComposedModifier
import ui.EmptyModifier
import ui.HorizontalAlignment
import ui.Modifier
import ui.ModifierElement
import ui.VerticalAlignment
import ui.draw.DrawScope
import ui.geometry.Offset
import ui.graphics.TransformOrigin
import ui.input.PointerInputChange
import ui.node.NodeOps
import ui.style.TextAlign
import ui.text.DragHandler
import ui.unit.IntOffset
import ui.unit.IntRect
import ui.unit.IntSize
import ui.unit.LayoutDirection
import ui.util.ModifierMaterializer
import ui.util.Offsets

// One lambda class shared by several call sites; caseIndex selects what invoke does.
class ContentLambda(
    @JvmField val caseIndex: Int,
    @JvmField val payload: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    fun content(composer: Composer, changed: Int) {
        val index = caseIndex
        val value = payload
        when (index) {
            10 -> {
                // Masking changed with 11 and finding 2, while the composer reports skipping,
                // means the body is skipped entirely with skipToGroupEnd. Example: changed 2 or 6
                // gives 2 and may skip; changed 3 gives 3 and always renders.
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                (value as DismissCallback).invoke(composer, 8)
                return
            }
            11 -> {
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val module = value as ModuleInfo
                TextWidget(
                    module.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
            12 -> {
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val current = Strings.title
                val cfg = value as Map.Entry<*, *>
                TextWidget(
                    "${LocalizationUtils.localize("user_prefix", "(User)", 4)} ${cfg.key as String}",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
            13 -> {
                if ((changed and 11) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd()
                        return
                    }
                }
                val entry = value as ExtraEntry
                TextWidget(
                    entry.label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                return
            }
            else -> {
                if ((changed and 11) == 2) {
                    val skipComposer = composer as ComposerImpl
                    if (skipComposer.isSkipping()) {
                        skipComposer.skipToGroupEnd()
                        return
                    }
                }
                val empty = EmptyModifier.INSTANCE
                val columnModifier = androidx.compose.foundation.a_2.k(
                    androidx.compose.foundation.layout.b_2.j(empty, 15, 0),
                    androidx.compose.foundation.a_2.i(composer)
                )
                val scope = value as ScreenComposables
                val composerImpl = composer as ComposerImpl

                // Column
                composerImpl.startReplaceableGroup(-483455358)
                val columnPolicy = ColumnLayout.measurePolicy(
                    Arrangements.columnDefault,
                    Defaults.COLUMN_ALIGNMENT,
                    composerImpl
                )
                composerImpl.startReplaceableGroup(-1323940314)
                val columnHash = composerImpl.compoundKeyHash
                val columnLocals = composerImpl.currentCompositionLocalMap()
                val factory = NodeOps.factory
                val columnContent = androidx.compose.ui.layout.a_2.i(columnModifier)
                // The applier is checked once and the result reused for every row below. A foreign
                // applier never lets execution continue.
                val validApplier = composerImpl.applier is Applier
                if (!validApplier) {
                    NodeUpdates.throwInvalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                // The first composition creates the layout node, and later passes reuse the
                // existing one.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy = NodeOps.setMeasurePolicy
                NodeUpdates.update(composerImpl, columnPolicy, setMeasurePolicy)
                val setLocals = NodeOps.setLocals
                NodeUpdates.update(composerImpl, columnLocals, setLocals)
                val setKeyHash = NodeOps.setKeyHash
                // On recomposition the key hash is written only when it differs from the
                // remembered one. A newly inserted node always gets it.
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnHash) {
                    ComposerCalls.applyKeyHash(columnHash, composerImpl, columnHash, setKeyHash)
                }
                columnContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)

                // remembered result text and running flag
                composerImpl.startReplaceableGroup(-492369756)
                // The state is created only when rememberedValue returns the empty marker, which
                // happens on first composition. Later recompositions get the same instance back,
                // so the text and the running flag survive. The two remember groups are
                // positional, so their order must not change.
                var resultValue = composerImpl.rememberedValue()
                val emptyMarker = androidx.lifecycle.l0_2.C
                if (resultValue == emptyMarker) {
                    resultValue = ComposeUtils.mutableStateOf("Result")
                    composerImpl.updateRememberedValue(resultValue)
                }
                composerImpl.endGroup(false)
                val result: State = resultValue as MutableState
                composerImpl.startReplaceableGroup(-492369756)
                var runningValue = composerImpl.rememberedValue()
                if (runningValue == emptyMarker) {
                    runningValue = ComposeUtils.mutableStateOf(false)
                    composerImpl.updateRememberedValue(runningValue)
                }
                composerImpl.endGroup(false)
                val running = runningValue as MutableState

                // header row
                val rowModifier = androidx.compose.foundation.layout.b_2.k(empty, 0.0f, 10, 1)
                composerImpl.startReplaceableGroup(693286680)
                val rowArrangement = Arrangements.rowDefault
                val rowAlignment = Defaults.ROW_ALIGNMENT
                val headerPolicy = RowLayout.measurePolicy(rowArrangement, rowAlignment, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val headerHash = composerImpl.compoundKeyHash
                val headerLocals = composerImpl.currentCompositionLocalMap()
                val headerContent = androidx.compose.ui.layout.a_2.i(rowModifier)
                if (!validApplier) {
                    NodeUpdates.throwInvalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdates.update(composerImpl, headerPolicy, setMeasurePolicy)
                NodeUpdates.update(composerImpl, headerLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != headerHash) {
                    ComposerCalls.applyKeyHash(headerHash, composerImpl, headerHash, setKeyHash)
                }
                headerContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)
                TextWidget(
                    "Funsies", androidx.compose.foundation.layout.c_2.f(empty), 0L, 0L, null, null, null, 0L, null,
                    TextAlign(3), 0L, 0, false, 0, 0, null, null, composerImpl, 54, 0, 130556
                )
                ComposerCalls.endGroups(composerImpl, false, true, false, false)

                // notice row
                val noticePolicy = ComposerCalls.startRow(
                    composerImpl, 693286680, rowArrangement, rowAlignment, composerImpl, -1323940314
                )
                val noticeHash = composerImpl.compoundKeyHash
                val noticeLocals = composerImpl.currentCompositionLocalMap()
                val noticeContent = androidx.compose.ui.layout.a_2.i(empty)
                if (!validApplier) {
                    NodeUpdates.throwInvalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdates.update(composerImpl, noticePolicy, setMeasurePolicy)
                NodeUpdates.update(composerImpl, noticeLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != noticeHash) {
                    ComposerCalls.applyKeyHash(noticeHash, composerImpl, noticeHash, setKeyHash)
                }
                ComposerCalls.renderContent(0, noticeContent, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                TextWidget(
                    "For fun! We do not guarantee that the values are accurate, make sure to max out freqs first or set performance governor.",
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 6, 0,
                    131070
                )
                ComposerCalls.endGroups(composerImpl, false, true, false, false)

                // result row
                val resultPolicy = ComposerCalls.startRow(
                    composerImpl, 693286680, rowArrangement, rowAlignment, composerImpl, -1323940314
                )
                val resultHash = composerImpl.compoundKeyHash
                val resultLocals = composerImpl.currentCompositionLocalMap()
                val resultContent = androidx.compose.ui.layout.a_2.i(empty)
                if (!validApplier) {
                    NodeUpdates.throwInvalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdates.update(composerImpl, resultPolicy, setMeasurePolicy)
                NodeUpdates.update(composerImpl, resultLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != resultHash) {
                    ComposerCalls.applyKeyHash(resultHash, composerImpl, resultHash, setKeyHash)
                }
                resultContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)
                // The cast relies on the state only ever holding a String. It starts as "Result".
                TextWidget(
                    result.value as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composerImpl, 0, 0, 131070
                )
                ComposerCalls.endGroups(composerImpl, false, true, false, false)

                // action row
                val actionPolicy = ComposerCalls.startRow(
                    composerImpl, 693286680, rowArrangement, rowAlignment, composerImpl, -1323940314
                )
                val actionHash = composerImpl.compoundKeyHash
                val actionLocals = composerImpl.currentCompositionLocalMap()
                val actionContent = androidx.compose.ui.layout.a_2.i(empty)
                if (!validApplier) {
                    NodeUpdates.throwInvalidApplier()
                    throw NullPointerException()
                }
                composerImpl.startNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdates.update(composerImpl, actionPolicy, setMeasurePolicy)
                NodeUpdates.update(composerImpl, actionLocals, setLocals)
                if (composerImpl.inserting || composerImpl.rememberedValue() != actionHash) {
                    ComposerCalls.applyKeyHash(actionHash, composerImpl, actionHash, setKeyHash)
                }
                actionContent.invoke(SkippableUpdater(composerImpl), composerImpl, 0)
                composerImpl.startReplaceableGroup(2058660585)
                // The click lambda receives the same remembered state instances that the result
                // row reads, so values it writes reach the text shown at 286.
                kotlin.jvm.internal.j_2.b(
                    ClickLambda(scope, running, result, 11), null, false, null, null, null, null, null,
                    null, ContentColors.highlight, composerImpl, 805306368, 510
                )
                ComposerCalls.endGroups(composerImpl, false, true, false, false)
                ComposerCalls.endGroups(composerImpl, false, true, false, false)
                return
            }
        }
    }

    fun onChanged(set: Set<*>) {
        val index = caseIndex
        var continuation: Continuation? = null
        when (index) {
            6 -> {
                val recomposer = payload as Recomposer
                // Changed objects are recorded only under stateLock, and only while the recomposer
                // state compares at or above Idle. Below Idle the notification is dropped. The
                // continuation is read inside the lock but resumed after it is released, so
                // resumption never runs while stateLock is held.
                synchronized(recomposer.stateLock) {
                    if ((recomposer.stateFlow.value as RecomposerState).compareTo(RecomposerState.Idle) >= 0) {
                        if (set is IdentityArraySet) {
                            // Only the first count slots of the backing array hold items, so the
                            // loop is bounded by count, not by the array size.
                            val items = set.items
                            val count = set.count
                            for (i in 0 until count) {
                                val changedObject = items[i]
                                // Objects that are not StateObjectImpl are always recorded. A
                                // StateObjectImpl is recorded only when isReadIn(1) holds. The
                                // loop at 345 applies the same rule.
                                if (changedObject !is StateObjectImpl || changedObject.isReadIn(1)) {
                                    recomposer.changedObjects.add(changedObject)
                                }
                            }
                        } else {
                            for (changedObject in set) {
                                if (changedObject is StateObjectImpl && !changedObject.isReadIn(1)) {
                                    continue
                                }
                                recomposer.changedObjects.add(changedObject)
                            }
                        }
                        continuation = recomposer.resumeTarget()
                    }
                }
                continuation?.resumeWith(Unit)
                return
            }
            7 -> {
                val iterable = set as Iterable<*>
                var matched = false
                // An empty Collection skips the scan. Any other Iterable is always walked. One
                // matching element is enough to send the whole set.
                if (iterable !is Collection<*> || !iterable.isEmpty()) {
                    for (changedObject in iterable) {
                        if (changedObject !is StateObjectImpl || changedObject.isReadIn(4)) {
                            matched = true
                            break
                        }
                    }
                }
                if (matched) {
                    (payload as ChangeChannel).trySend(set)
                }
                return
            }
            else -> {
                // Apply notifications are merged into pendingChanges without a lock. If nothing is
                // pending, the set itself is stored. If one set is pending, the value becomes a
                // list of the old and new sets. If a list is pending, the new set is put in front.
                // Example: applying A, then B, then C gives A, then [A, B], then [C, A, B].
                val observer = payload as SnapshotStateObserver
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
                            // Only null, a Set or a List may ever be stored in pendingChanges.
                            // Anything else stops here with an error.
                            kotlin.jvm.internal.j_2.E("Unexpected notification")
                            throw NullPointerException()
                        }
                        val oldCollection = old as Collection<*>
                        collection = listOf<Any?>(set) + oldCollection
                    }
                    // retry the swap while it only failed spuriously; re-read when another writer got in first
                    while (true) {
                        val updated: Boolean
                        if (pending.compareAndSet(old, collection)) {
                            updated = true
                        } else {
                            // A failed compareAndSet while the value is still old is retried with
                            // the same merged value. If another writer changed it, the outer loop
                            // rebuilds the merge from the new value, so no set is lost.
                            if (pending.get() === old) {
                                continue
                            }
                            updated = false
                        }
                        if (updated) {
                            // The drain and dispatch run only after this call's own swap succeeds.
                            // The dispatch is handed to onChangedExecutor only when drainChanges
                            // reports true.
                            if (SnapshotStateObserver.drainChanges(observer)) {
                                val dispatch = DispatchLambda(19, observer)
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
     * space is a packed IntSize, and shr 32 takes the width from its high 32 bits. Case 0 aligns
     * vertically with x fixed at 0. Case 1 aligns on both axes. Every other case aligns
     * horizontally with y fixed at 0.
     */
    fun align(space: Long, layoutDirection: LayoutDirection): Long {
        val index = caseIndex
        val value = payload
        when (index) {
            0 -> {
                val height = IntSize.heightOf(space)
                return Offsets.pack(0, (value as VerticalAlignment).align(0, height))
            }
            1 -> return (value as BoxAlignment).align(0L, space, layoutDirection)
            else -> return Offsets.pack(
                (value as HorizontalAlignment).align(0, (space shr 32).toInt(), layoutDirection),
                0
            )
        }
    }

    /**
     * caseIndex selects the behaviour: 0 to 2 alignment, 3 drawing, 4 drag, 5 menu transform
     * origin, 6 to 8 snapshot apply handling, 9 modifier folding, 10 to 14 composable content, and
     * any other value the flow context check.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val index = caseIndex
        val value = payload
        when (index) {
            0 -> {
                val aligned = align((first as IntSize).packedValue, second as LayoutDirection)
                return IntOffset(aligned)
            }
            1 -> {
                val aligned = align((first as IntSize).packedValue, second as LayoutDirection)
                return IntOffset(aligned)
            }
            2 -> {
                val aligned = align((first as IntSize).packedValue, second as LayoutDirection)
                return IntOffset(aligned)
            }
            3 -> {
                val drawScope = first as DrawScope
                (second as Number).toLong()
                androidx.activity.result.`ActivityResultRegistry$$ExternalSyntheticThrowCCEIfNotNull0`.m(value)
                val local = ThemeLocals.current
                return null
            }
            4 -> {
                val change = first as PointerInputChange
                val delta = (second as Offset).packedValue
                (value as DragHandler).onDrag(delta)
                return Unit
            }
            // Pivot X: the menu lying wholly left of the anchor gives 1, wholly right gives 0.
            // When they overlap, pivot X is the midpoint of the horizontal overlap as a fraction
            // of the menu width. Example: anchor 100..200, menu 150..350: overlap 150..200,
            // midpoint 175, pivot (175-150)/200 = 0.125.
            5 -> {
                // transform origin of a menu relative to its anchor
                val anchorBounds = first as IntRect
                val menuBounds = second as IntRect
                val transformOrigin = value as MutableState
                val spacing = MenuDefaults.spacing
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
                        // The midpoint uses integer division, so an odd sum rounds toward zero
                        // before the fraction is taken.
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
                // dividing by zero, as the zero-width check at 477 does for X.
                if (menuTop < anchorBottom) {
                    val menuBottom = menuBounds.bottom
                    val anchorTop = anchorBounds.top
                    if (menuBottom > anchorTop) {
                        val menuHeight = menuBottom - menuTop
                        if (menuHeight != 0) {
                            val max = Math.max(anchorTop, menuTop)
                            pivotY = ((Math.min(anchorBottom, menuBottom) + max) / 2 - menuTop).toFloat() / menuHeight
                        } else {
                            pivotY = 0.0f
                        }
                    }
                } else {
                    pivotY = 0.0f
                }
                val origin = androidx.compose.ui.graphics.a_2.h(pivotX, pivotY)
                transformOrigin.setValue(TransformOrigin(origin))
                return Unit
            }
            // The snapshot argument is unused. onChanged branches on caseIndex again, so 6, 7 and
            // 8 reach different handlers.
            6 -> {
                val set = first as Set<*>
                val snapshot = second as Snapshot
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
                // Composed modifiers are built through their factory with the payload composer on
                // an empty modifier, then materialized. Other elements are appended as they are.
                // Appending with then keeps the fold order.
                var element: Modifier = second as ModifierElement
                if (element is ComposedModifier) {
                    val factory = element.factory as (Modifier, Composer, Int) -> Modifier
                    val composer = value as Composer
                    element = ModifierMaterializer.materialize(
                        composer,
                        factory(EmptyModifier.INSTANCE, composer, 0)
                    )
                }
                return acc.then(element)
            }
            10 -> {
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
                val element = second as ContextElement
                val key = element.key
                val collectElement = (value as SafeCollector).collectContext.get(key)
                // A Job element must come from the collector's own job. The walk climbs from the
                // emitting job through ScopeCoroutine parents until it reaches the collector's job
                // or a job that is not a ScopeCoroutine. Example: an emission from a
                // ScopeCoroutine child of collector job J reaches J and is counted. An emission
                // from a non-ScopeCoroutine job K stops at K, which differs from J, so it throws.
                if (key === Defaults.JOB_KEY) {
                    var parentJob: Job? = null
                    val collectJob = collectElement as Job?
                    var emissionJob = element as Job?
                    while (emissionJob != null) {
                        if (emissionJob === collectJob || emissionJob !is ScopeCoroutine) {
                            parentJob = emissionJob
                            break
                        }
                        val jobSupport = emissionJob as JobSupport
                        val handle = JobSupport.parentHandleField.get(jobSupport) as ChildHandle?
                        if (handle != null) {
                            emissionJob = handle.parent
                            continue
                        }
                        emissionJob = null
                    }
                    if (parentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                parentJob + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A matching job adds to the count only when the collector context has a job
                    // at all.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Int.MIN_VALUE marks a mismatched element. A few later increments cannot
                    // bring the count back near a real element count.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                return count
            }
        }
    }
}
