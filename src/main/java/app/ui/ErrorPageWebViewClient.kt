/*
 * On a page load error, replaces the content of the WebView held in the shared reference with
 * fixed data from the string table, ignoring the view argument passed to the callback.
 */
package app.ui

import strings.EncodedStrings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.jvm.internal.Ref

class ErrorPageWebViewClient(
    private val webViewRef: Ref.ObjectRef<Any>
) : WebViewClient() {

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        val data = EncodedStrings.lookupString(-4331093622161387963L)
        val webView = webViewRef.element as WebView
        // A URL load runs first, then the data load with its mime type and encoding from the table
        // and no base or history URL, then a redraw.
        webView.loadUrl(EncodedStrings.lookupString(-4331093918514131387L))
        webView.loadDataWithBaseURL(
            null,
            data,
            EncodedStrings.lookupString(-4331093970053738939L),
            EncodedStrings.lookupString(-4331094013003411899L),
            null
        )
        webView.invalidate()
    }
}
