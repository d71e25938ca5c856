package com.lybxlpsv.framegen

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import app.core.Constants

/**
 * The in-app web page of the account site ([Constants.websiteUrl]), opened by the Accounts screen with
 * the extra "mode" 0 (the only mode its callers use). With the extra "token_applink" (the app-link
 * token) the page gets the token as that query parameter.
 */
class webview : ComponentActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent.getStringExtra("token_applink")
        val url = if (token == null) Constants.websiteUrl else Constants.websiteUrl + "?token_applink=" + Uri.encode(token)
        val view = WebView(this)
        view.settings.javaScriptEnabled = true
        // Links followed on the page stay in this view.
        view.webViewClient = WebViewClient()
        setContentView(view)
        view.loadUrl(url)
    }
}
