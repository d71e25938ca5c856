/*
 * Drives two screens opened from the app's menus under Robolectric and checks the activities they
 * start, using the shadow's record of the next started intent. The web test builds the webview
 * activity from that captured intent, finds its WebView and checks the loaded URL. It then feeds a
 * failed load to the page's client and reads back the error content. The licence test builds the
 * licence list activity and reads its adapter's items. Both tests locate views with the recursive
 * find helper.
 */
package com.lybxlpsv.framegen

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import app.core.Constants
import app.ui.MenuAction
import app.ui.Screen
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * Depth-first in pre-order: the view itself is tested before its children, in index order, so
     * the first match in that order wins; null when nothing in the tree is of type.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun theWebPageLoadsItsUrlAndShowsTheErrorPageOnFailure() {
        val app = openScreen(Screen.Tools)
        MenuAction(app.activity, 0).invoke()
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(webview::class.java.name, intent.component!!.className)
        assertEquals(0, intent.getIntExtra("mode", -1))

        // Building from the captured intent hands the page its mode extra of 0; idle lets pending
        // main-thread work run before the view tree is searched.
        val page = Robolectric.buildActivity(webview::class.java, intent).setup().get()
        app.idle()
        val web = find(page.window.decorView, WebView::class.java)!!
        assertEquals(Constants.websiteUrl, shadowOf(web).lastLoadedUrl)

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the error content is then expected in the last
        // loadDataWithBaseURL call.
        shadowOf(web).webViewClient.onReceivedError(web, -2, "host lookup", Constants.websiteUrl)
        // The error page is one of the app's hidden texts: it shows as its marker here.
        assertEquals("[-4331093622161387963]", shadowOf(web).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun theLicenceScreenListsTheShippedLibraries() {
        val app = openScreen(Screen.OSSLicenses)
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, intent.component!!.className)
        val list = find(Robolectric.buildActivity(OssLicensesMenuActivity::class.java, intent).setup().get().window.decorView, ListView::class.java)!!
        val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertTrue(items.toString(), items.contains("kotlinx.coroutines: Apache License 2.0"))
        assertTrue(items.toString(), items.any { it.startsWith("Jetpack Compose") })
    }
}
