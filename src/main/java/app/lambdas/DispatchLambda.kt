/*
 * Bundles many zero-argument actions in one class: each instance holds up to three captured
 * values, and kind decides how invoke casts and uses them. Kinds 0 and 1 return values computed
 * from Compose lazy-list and bring-into-view internals. Kinds 2 to 12 run a side effect through
 * runAction and return Unit. Any other kind returns a certificate list from cleanChain. Private
 * Compose members are reached by reflection through privateField and localRectOf, and the captures
 * must have the types the chosen kind casts to, or ClassCastException is thrown.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.lambdas

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderAccess
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeLayoutDelegate
import androidx.compose.ui.node.LookaheadDelegate
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.IntSize
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.removePoolingContainerListener
import android.view.View
import app.ui.DriverConfig
import app.ui.EmptyTextCheck
import app.ui.KeyValue
import app.ui.KeyValuesExtras
import app.ui.LocalizationUtils
import app.ui.RunOnceCoroutine
import app.ui.RunTwoStepsCoroutine
import app.ui.Screen
import app.ui.SurfaceFlingerDumper
import com.lybxlpsv.framegen.MainActivity
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake

// Several lambda bodies share this class; [kind] selects which one runs.
@Suppress("UNCHECKED_CAST")
class DispatchLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Dispatches on kind. Any kind outside 0 to 12 goes to cleanChain, which treats 13 in one way
     * and every other value in another.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The captured State is read on each call, so the provider is built from the
                // latest interval content, not from a copy taken when the lambda was made.
                val intervalContent = (firstCapture as State<*>).value as LazyListIntervalContent
                val state = secondCapture as LazyListState
                // The key-to-index map is built from the state's nearestRange and the same
                // interval content that goes to the provider, so the provider and its map agree on
                // items.
                val keyIndexMap = NearestRangeKeyIndexMap(state.nearestRange, intervalContent)
                return LazyListItemProviderAccess.create(state, intervalContent, thirdCapture as LazyItemScopeImpl, keyIndexMap)
            }
            1 -> {
                // Kind 1 returns the child's rect after the responder's relocation, or null when
                // localRectOf returns null because the node or the child is not attached.
                val node = firstCapture as BringIntoViewResponderNode
                val child = secondCapture as LayoutCoordinates
                val boundsProvider = thirdCapture as Function0<Rect?>
                val localRect = localRectOf(node, child, boundsProvider)
                return localRect?.let { rect ->
                    val contentInView = node.responder as ContentInViewNode
                    // Placement is checked before the offset is computed, so a zero size fails
                    // fast instead of giving a wrong offset.
                    if (contentInView.viewportSize == IntSize.Zero) throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    // For example, if calculateRectForParent moves a rect with topLeft (10, 50) to
                    // topLeft (10, 20), the offset is (0, 30), and translating by (0, -30) gives
                    // topLeft (10, 20).
                    val offset = relocationOffset(contentInView, rect)
                    rect.translate(Offset(-offset.x, -offset.y))
                }
            }
            // Every kind in this range returns Unit once runAction has run its side effect.
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 -> {
                runAction()
                return Unit
            }
            else -> return cleanChain()
        }
    }

    /**
     * Only kinds 2 to 12 reach this method from invoke, and the else branch handles kind 12.
     */
    fun runAction() {
        when (kind) {
            2 -> {
                // Kind 2 carries out the lookahead placement of a node's children. It resets the
                // placement counter, marks every child, places the children, then marks as not
                // placed each child that placement did not reach.
                val delegate = firstCapture as LayoutNodeLayoutDelegate.LookaheadPassDelegate
                val layoutDelegate = thirdCapture as LayoutNodeLayoutDelegate
                val layoutNode = layoutDelegate.privateField("layoutNode").get(layoutDelegate) as LayoutNode
                // Each child's placeOrder is set to Integer.MAX_VALUE as a marker, and its old value
                // is kept in previousPlaceOrder. Children still holding the marker after the pass
                // are marked as not placed below.
                layoutDelegate.privateField("nextChildLookaheadPlaceOrder").setInt(layoutDelegate, 0)
                // Each child must have a lookahead pass delegate, or the !! throws
                // NullPointerException.
                val childrenBefore = layoutNode._children
                val size = childrenBefore.size
                if (size > 0) {
                    val items = childrenBefore.content
                    for (i in 0 until size) {
                        val node = items[i] as LayoutNode
                        val childDelegate = node.layoutDelegate.lookaheadPassDelegate!!
                        childDelegate.privateField("previousPlaceOrder").setInt(childDelegate, childDelegate.placeOrder)
                        childDelegate.placeOrder = Integer.MAX_VALUE
                        // Only a child whose measuredByParent is InLayoutBlock is reset to
                        // NotUsed. Other usages are kept.
                        if (childDelegate.measuredByParent == LayoutNode.UsageByParent.InLayoutBlock) childDelegate.measuredByParent = LayoutNode.UsageByParent.NotUsed
                    }
                }
                // usedDuringParentLayout is cleared on every alignment-lines owner before
                // placement, so the value copied at the end reflects only this pass.
                delegate.forEachChildAlignmentLinesOwner { it.alignmentLines.usedDuringParentLayout = false }
                val lookahead = delegate.innerCoordinator.lookaheadDelegate
                if (lookahead != null) {
                    // The parent's isPlacingForAlignment flag is copied to each child's lookahead
                    // delegate, so children placed in this pass use the same mode. A child with no
                    // lookahead delegate is skipped.
                    val placingForAlignment = lookahead.isPlacingForAlignment
                    val list = layoutNode.children
                    for (i in list.indices) {
                        val node = list[i]
                        val childLookahead = node.outerCoordinator.lookaheadDelegate
                        if (childLookahead != null) childLookahead.isPlacingForAlignment = placingForAlignment
                    }
                }
                (secondCapture as LookaheadDelegate).measureResult.placeChildren()
                // Undoes the isPlacingForAlignment change made before placeChildren(), but only if
                // a lookahead delegate is present after that call.
                if (delegate.innerCoordinator.lookaheadDelegate != null) {
                    val list = layoutNode.children
                    for (i in list.indices) {
                        val node = list[i]
                        val childLookahead = node.outerCoordinator.lookaheadDelegate
                        if (childLookahead != null) childLookahead.isPlacingForAlignment = false
                    }
                }
                // _children is read again after placeChildren rather than reusing childrenBefore.
                val childrenAfter = layoutNode._children
                val size2 = childrenAfter.size
                if (size2 > 0) {
                    val items = childrenAfter.content
                    for (i in 0 until size2) {
                        val node = items[i] as LayoutNode
                        // For example, a child with previousPlaceOrder 2 that placement did not
                        // reach still holds Integer.MAX_VALUE, so it is marked as not placed. A
                        // placed child gets a new order and is skipped. A child whose earlier
                        // order was already Integer.MAX_VALUE is also skipped.
                        val childDelegate = node.layoutDelegate.lookaheadPassDelegate!!
                        // The subtree is marked as not placed only for nodes whose placeOrder still
                        // holds the marker and whose earlier value was different.
                        if (childDelegate.privateField("previousPlaceOrder").getInt(childDelegate) != childDelegate.placeOrder && childDelegate.placeOrder == Integer.MAX_VALUE) childDelegate.javaClass.getDeclaredMethod("markSubtreeAsNotPlaced").apply { isAccessible = true }.invoke(childDelegate)
                    }
                }
                // Saves this pass's usage as the previous value, which is read on the next pass.
                delegate.forEachChildAlignmentLinesOwner { it.alignmentLines.previousUsedDuringParentLayout = it.alignmentLines.usedDuringParentLayout }
            }
            // Kind 3 removes both the attach-state listener and the pooling-container listener
            // from the Compose view.
            3 -> {
                val view = firstCapture as AbstractComposeView
                view.removeOnAttachStateChangeListener(secondCapture as View.OnAttachStateChangeListener)
                val listener = thirdCapture as PoolingContainerListener
                view.removePoolingContainerListener(listener)
            }
            // Kind 4 removes a package's settings. It drops its config entries, persists the
            // config, deletes its cached per-group, per-workaround, method and preset files, kills
            // the package unless disabled, then goes back.
            4 -> {
                val config = firstCapture as DriverConfig
                val packageName = thirdCapture as String
                // removeIf drops every entry keyed by the package name, duplicates included. The
                // config is persisted before the cached files are deleted.
                config.entries.removeIf { it.key == packageName }
                val ctx = secondCapture as ComponentActivity
                config.persist(ctx)
                config.groups.forEach { LocalizationUtils.deleteCachedFile(ctx, "${packageName}_${it.name}") }
                config.workarounds.forEach { LocalizationUtils.deleteCachedFile(ctx, "${packageName}_workaround_${it.packageName}") }
                LocalizationUtils.deleteCachedFile(ctx, "${packageName}_method")
                LocalizationUtils.deleteCachedFile(ctx, "${packageName}_preset_0")
                // A missing disable_force_close_save file counts as "0", so the kill runs by
                // default.
                val disable = LocalizationUtils.readCachedFile(ctx, "disable_force_close_save") ?: "0"
                if (disable == "0") {
                    LocalizationUtils.log("killing $packageName")
                    LocalizationUtils.runCommand("am kill $packageName")
                }
                ctx.onBackPressedDispatcher.onBackPressed()
            }
            // Kind 5 flips the toggle and writes the new value to the first entry whose key
            // matches the name, ignoring case. first() throws NoSuchElementException when no entry
            // matches.
            5 -> {
                val toggle = firstCapture as MutableState<Boolean>
                toggle.value = !toggle.value
                val entries = (secondCapture as DriverConfig).entries
                val name = thirdCapture as String
                (entries.filter { it.key.lowercase() == name.lowercase() }.first()).write = toggle.value
            }
            // Kind 6 sets the start screen and stores the selected package and label in
            // MainActivity's static fields before finishing the activity and starting its own
            // intent again.
            6 -> {
                LocalizationUtils.setStartScreen(Screen.GLAppConfig)
                MainActivity.selectedPackage = firstCapture as String
                MainActivity.selectedLabel = secondCapture as String
                val activity = thirdCapture as MainActivity
                activity.finish()
                activity.startActivity(activity.intent)
            }
            // Kind 7 passes secondCapture to the callback and only then sets the captured boolean
            // state to false.
            7 -> {
                (firstCapture as Function1<Any?, Any?>).invoke(secondCapture)
                (thirdCapture as MutableState<Boolean>).value = false
            }
            // Kind 8 makes sure a "global" entry exists, creating it with write and state set to
            // true. It then stores the captured text as its "screenrefresh" value, drops values
            // matching EmptyTextCheck, persists and shows a toast.
            8 -> {
                val config = firstCapture as DriverConfig
                val appEntries = config.entries
                var globalEntry: KeyValuesExtras? = appEntries.filter { it.key.equals("global") }.firstOrNull()
                if (globalEntry == null) {
                    globalEntry = KeyValuesExtras().apply {
                        write = true
                        state = true
                        key = "global"
                    }
                    config.entries.add(globalEntry)
                }
                // Only the first "screenrefresh" value is updated. When none exists, a new
                // KeyValue is appended and gets its key on the line that sets it.
                var subEntry = globalEntry.values.firstOrNull { it.key == "screenrefresh" }
                if (subEntry == null) {
                    val newSub = KeyValue()
                    globalEntry.values.add(newSub)
                    subEntry = newSub
                }
                subEntry.key = "screenrefresh"
                subEntry.value = (secondCapture as MutableState<*>).value as String
                globalEntry.values.removeIf(EmptyTextCheck)
                val activity = thirdCapture as ComponentActivity
                config.persist(activity)
                Toast.makeText(activity, LocalizationUtils.localize("config_has_been_saved", "Config has been saved!"), Toast.LENGTH_SHORT).show()
            }
            // Kinds 9 to 11 only launch a coroutine and return at once. Kind 9 runs on
            // Dispatchers.IO, while kinds 10 and 11 use the scope's own dispatcher.
            9 -> (firstCapture as CoroutineScope).launch(Dispatchers.IO) { RunTwoStepsCoroutine("en-us", secondCapture as MutableState<String>, thirdCapture as ComponentActivity)() }
            10 -> (firstCapture as CoroutineScope).launch { SurfaceFlingerDumper(secondCapture as ManagedActivityResultLauncher<String, *>, thirdCapture as MutableState<String>).run() }
            11 -> (firstCapture as CoroutineScope).launch { RunOnceCoroutine(secondCapture as MutableState<Boolean>, thirdCapture as MutableState<String>)() }
            else -> {
                // Kind 12 flips the toggle and stores the new state in the cached file named by
                // thirdCapture. For example, false becomes true and "1" is written.
                val toggle = firstCapture as MutableState<Boolean>
                toggle.value = !toggle.value
                LocalizationUtils.writeCachedFile(secondCapture as ComponentActivity, thirdCapture as String, if (toggle.value) "1" else "0")
            }
        }
    }

    /**
     * Kind 13 cleans a captured certificate list for a captured hostname. Every other kind cleans
     * the handshake's peer certificates for the host of the address URL.
     */
    fun cleanChain(): List<*> {
        if (kind == 13) {
            val cleaner = (firstCapture as CertificatePinner).certificateChainCleaner
            val chain = secondCapture as List<Certificate>
            val hostname = thirdCapture as String
            // Falls back to the unchanged chain when the pinner has no chain cleaner.
            val cleaned =
                if (cleaner != null) {
                    val result: List<Certificate>? = cleaner.clean(chain, hostname)
                    result ?: chain
                } else chain
            val x509Chain = ArrayList<X509Certificate>(cleaned.size)
            // Each certificate is cast to X509Certificate, so a certificate of any other type
            // throws ClassCastException.
            for (item in cleaned) x509Chain.add(item as X509Certificate)
            return x509Chain
        }
        // Unlike kind 13, a missing chain cleaner throws NullPointerException here.
        val cleaner = (firstCapture as CertificatePinner).certificateChainCleaner!!
        val peerCertificates = (secondCapture as Handshake).peerCertificates
        // The hostname passed to the cleaner is the host of the address URL.
        return cleaner.clean(peerCertificates, (thirdCapture as Address).url.host)
    }
}

/** The private field [name] of this object's class, opened: Compose keeps these members private. */
private fun Any.privateField(name: String): java.lang.reflect.Field =
    javaClass.getDeclaredField(name).apply { isAccessible = true }

/**
 * BringIntoViewResponderNode's local rect of a child: the child's bounds from [boundsProvider] in
 * [node]'s coordinates, or null when either is not attached. Foundation keeps it private to the node
 * and reaches it through a synthetic accessor, which only reflection can call.
 */
private fun localRectOf(node: BringIntoViewResponderNode, child: LayoutCoordinates, boundsProvider: () -> Rect?): Rect? =
    BringIntoViewResponderNode::class.java
        .getMethod("access\$bringChildIntoView\$localRect", BringIntoViewResponderNode::class.java, LayoutCoordinates::class.java, Function0::class.java)
        .invoke(null, node, child, boundsProvider) as Rect?

/**
 * Stand-in for ContentInViewNode.relocationOffset, which foundation keeps private: the offset by
 * which the node's own calculateRectForParent moves [rect] back, so that [rect] translated by its
 * negation is that result.
 */
private fun relocationOffset(node: ContentInViewNode, rect: Rect): Offset =
    rect.topLeft - node.calculateRectForParent(rect).topLeft
