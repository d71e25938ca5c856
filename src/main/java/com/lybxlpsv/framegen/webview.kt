package com.lybxlpsv.framegen

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import app.core.Constants
import app.ui.PageLambda

/**
 * The in-app web page: extra `mode` 0 opens the account site ([Constants.websiteUrl]), with the extra
 * "token_applink" (the app-link token) as that query parameter when given; a failed load shows the
 * app's error page instead.
 */
@Suppress("ClassName")
class webview : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent.getStringExtra("token_applink")
        val url = if (token == null) Constants.websiteUrl else Constants.websiteUrl + "?token_applink=" + Uri.encode(token)
        setContent {
            MaterialTheme {
                PageLambda(0, 0, url, true)()
            }
        }
    }
}
