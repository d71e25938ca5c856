/*
 * Checks, against real Compose and okhttp objects in a Robolectric activity, what DispatchLambda's
 * invoke() does for each kind number given as its last argument. The Compose tests draw content
 * with show(), catch a placed node through the Probe element, and then build a DispatchLambda from
 * internals reached through that node; the file-level suppressions let the test reach internal
 * Compose members. Each test asserts either on the value invoke() returns or on what it did to the
 * objects handed in. The okhttp test passes a cleaner that records hosts, so both the cleaning and
 * the host it gets can be seen.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.lybxlpsv.framegen

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProvider
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LookaheadScope
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.node.traverseAncestors
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.addPoolingContainerListener
import androidx.customview.poolingcontainer.callPoolingContainerOnRelease
import app.lambdas.DispatchLambda
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.CertificatePinner
import okhttp3.CipherSuite
import okhttp3.Dns
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.TlsVersion
import okhttp3.internal.tls.CertificateChainCleaner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ProxySelector
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.SocketFactory

/** DispatchLambda's library kinds (0 to 3: Compose, 13 and up: okhttp) on the real library objects. */
@RunWith(RobolectricTestRunner::class)
class DispatchLambdaLibraryKindsTest {
    /** A node that hands itself to [found] once it is placed. */
    private class Probe(val found: (Modifier.Node) -> Unit) : ModifierNodeElement<ProbeNode>() {
        override fun create() = ProbeNode(found)
        override fun update(node: ProbeNode) {}
        /**
         * Every Probe equals every other and the hash is constant, so on recomposition Compose
         * keeps the existing node, which still holds the callback it was created with.
         */
        override fun hashCode() = 0
        override fun equals(other: Any?) = other is Probe
    }

    private class ProbeNode(val found: (Modifier.Node) -> Unit) : Modifier.Node(), androidx.compose.ui.node.LayoutAwareModifierNode {
        /**
         * onPlaced runs once layout has positioned the node, so the callback only receives a node
         * that already has coordinates; a later placement just hands over the same node again.
         */
        override fun onPlaced(coordinates: androidx.compose.ui.layout.LayoutCoordinates) = found(this)
    }

    /**
     * Creates and resumes an activity, sets the content, then idles the main looper so
     * composition, measuring and placement have all run, and any Probe callback has fired, before
     * the caller reads the result.
     */
    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun kind0BuildsTheLazyListsItemProvider() {
        // Three items keyed "k0", "k1" and "k2", so index 1 should map to "k1" and key "k2" back
        // to index 2.
        val content = LazyListIntervalContent { items(3, key = { "k$it" }) {} }
        // Kind 0 takes the content held in a state, a list state and an item scope, and its result
        // is cast to a LazyListItemProvider over that content.
        val provider = DispatchLambda(mutableStateOf(content), LazyListState(), LazyItemScopeImpl(), 0).invoke() as LazyListItemProvider
        assertEquals(3, provider.itemCount)
        assertEquals("k1", provider.getKey(1))
        assertEquals(2, provider.getIndex("k2"))
    }

    @Test
    fun kind1GivesTheScrollParentTheChildsRectOnceScrolledIntoView() {
        var probe: Modifier.Node? = null
        // A 100 px viewport over a 50 px child at 150 px: it comes into view at the viewport's bottom.
        show {
            // px is the size of one pixel in dp at the current density, so (100 * px).dp lays out
            // at 100 pixels whatever density Robolectric reports.
            val px = 1 / androidx.compose.ui.platform.LocalDensity.current.density
            Column(Modifier.size((100 * px).dp).verticalScroll(rememberScrollState())) {
                Box(Modifier.size((150 * px).dp))
                Box(Modifier.size((50 * px).dp).then(Probe { probe = it }))
            }
        }
        var responder: BringIntoViewResponderNode? = null
        // Walks up from the probe to the nearest BringIntoViewResponderNode ancestor; returning
        // false stops the walk at the first match.
        probe!!.traverseAncestors(BringIntoViewResponderNode.TraverseKey) { responder = it as BringIntoViewResponderNode; false }
        // Kind 1 takes the responder, the child's coordinates and a provider of the rect to show,
        // here the child's full 50 by 50 area.
        val rect = DispatchLambda(responder, probe!!.requireLayoutCoordinates(), { Rect(0f, 0f, 50f, 50f) }, 1).invoke()
        // The child spans 150 to 200 px; the smallest scroll that shows it is 100 px, which puts
        // it at 50 to 100 in the viewport, so the expected rect is (0, 50, 50, 100).
        assertEquals(Rect(0f, 50f, 50f, 100f), rect)
    }

    @Test
    fun kind2PlacesTheLookaheadChildrenInOrder() {
        var probe: Modifier.Node? = null
        // The Probe modifier sits on the Row, so the caught node is the Row's layout node and its
        // two Box children are the ones checked.
        show { LookaheadScope { Row(Probe { probe = it }) { Box(Modifier.size(5.dp)); Box(Modifier.size(5.dp)) } } }
        val node = probe!!.requireLayoutNode()
        val delegate = node.layoutDelegate
        val pass = delegate.lookaheadPassDelegate!!
        // Setting every child's place order to 7 first means the assertion can only pass if kind 2
        // writes fresh orders.
        node.children.forEach { it.layoutDelegate.lookaheadPassDelegate!!.placeOrder = 7 }
        // As during the node's lookahead layout, in which the pass runs.
        val state = delegate.javaClass.getDeclaredField("layoutState").apply { isAccessible = true }
        state.set(delegate, LayoutNode.LayoutState.LookaheadLayingOut)
        // Kind 2 takes the lookahead pass delegate, its inner coordinator's lookahead delegate and
        // the layout delegate.
        DispatchLambda(pass, pass.innerCoordinator.lookaheadDelegate, delegate, 2).invoke()
        // Puts the state back to Idle so the node is not left marked as mid-layout for the rest of
        // the test.
        state.set(delegate, LayoutNode.LayoutState.Idle)
        // Children placed in order get place orders 0 then 1.
        assertEquals(listOf(0, 1), node.children.map { it.layoutDelegate.lookaheadPassDelegate!!.placeOrder })
    }

    @Test
    fun kind3RemovesTheDisposeListeners() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The ComposeView sits in a FrameLayout so removing it from that parent detaches it and
        // would fire the detach listener.
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val view = ComposeView(activity).also { parent.addView(it) }
        val calls = ArrayList<String>()
        val attach = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) { calls.add("detached") }
        }
        val pool = PoolingContainerListener { calls.add("released") }
        view.addOnAttachStateChangeListener(attach)
        view.addPoolingContainerListener(pool)
        // Kind 3 takes the view and both listeners; once it has run, neither detaching nor
        // releasing the view may reach them.
        DispatchLambda(view, attach, pool, 3).invoke()
        parent.removeView(view)
        view.callPoolingContainerOnRelease()
        // An empty list means neither listener fired, so kind 3 removed both from the view.
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun kinds13AndUpCleanThePeersChainWithThePinnersCleaner() {
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(CERT.byteInputStream())
        val hosts = ArrayList<String>()
        // A cleaner that doubles the chain, so that its work shows.
        val cleaner = object : CertificateChainCleaner() {
            // Returns the chain twice and records each hostname it is given, so the assertions can
            // see that the cleaner ran and for which host.
            override fun clean(chain: List<Certificate>, hostname: String) = (chain + chain).also { hosts.add(hostname) }
        }
        val pinner = CertificatePinner(emptySet(), cleaner)
        // With the cleaner set, kind 13 returns the cleaned chain, doubled.
        assertEquals(listOf(cert, cert), DispatchLambda(pinner, listOf(cert), "a.example", 13).invoke())
        // With no cleaner, kind 13 returns the chain as given.
        assertEquals(listOf(cert), DispatchLambda(CertificatePinner(emptySet(), null), listOf(cert), "a.example", 13).invoke())

        val handshake = Handshake.get(TlsVersion.TLS_1_3, CipherSuite.TLS_AES_128_GCM_SHA256, listOf(cert), emptyList())
        val address = Address("b.example", 443, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null, Authenticator.NONE, null,
            listOf(Protocol.HTTP_1_1), emptyList(), ProxySelector.getDefault())
        // Kind 14 takes a handshake and an address; the doubled result and the second recorded
        // host show it cleaned the handshake's peer certificates for the address's host.
        assertEquals(listOf(cert, cert), DispatchLambda(pinner, handshake, address, 14).invoke())
        assertEquals(listOf("a.example", "b.example"), hosts)
    }

    /**
     * The certificate is kept as PEM text and parsed in the test, so no certificate file is
     * needed.
     */
    companion object {
        /** A self-signed certificate (EC P-256, CN=a). */
        const val CERT = """-----BEGIN CERTIFICATE-----
MIIBbzCCARWgAwIBAgIUCdKyANSBpRJv2Lg+xLrojldzaIcwCgYIKoZIzj0EAwIw
DDEKMAgGA1UEAwwBYTAgFw0yNjEyMTcwMjQ3NDBaGA8yMTI2MTEyMzAyNDc0MFow
DDEKMAgGA1UEAwwBYTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABBZsOQ2CUjxH
bFLBpqETHM5TDG64VX/RJID+ftbhdRu4Z4P3ah1FcBwhd1hGGxiDrKhWrojcsKal
MTrtqSyPAU6jUzBRMB0GA1UdDgQWBBSdvJOUeSRsp5cLi69IzaxMRpXS4zAfBgNV
HSMEGDAWgBSdvJOUeSRsp5cLi69IzaxMRpXS4zAPBgNVHRMBAf8EBTADAQH/MAoG
CCqGSM49BAMCA0gAMEUCIFO1mfCW3tzfPaL0/HEyqsKBFE0Rx6SqhTbrwR0+yYMD
AiEA4IEf8dYpbwXKvrlFoo9E+c9S7mumtoUiPy1sGzMri10=
-----END CERTIFICATE-----"""
    }
}
