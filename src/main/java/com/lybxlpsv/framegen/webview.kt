package com.lybxlpsv.framegen

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import app.core.Constants
import app.ui.PageLambda

/**
 * The in-app web page: extra `mode` 0 opens the account site ([Constants.websiteUrl]); a failed
 * load shows the app's error page instead.
 */
@Suppress("ClassName")
class webview : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = Constants.websiteUrl
        setContent {
            MaterialTheme {
                PageLambda(0, 0, url, true)()
            }
        }
    }
}
