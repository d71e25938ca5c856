package app.ui

import android.content.Intent

/**
 * The token that an app link brought in, and when it came ([timestamp], in ms since the epoch); the
 * Accounts screen passes it on to the in-app web page while it is younger than 120 s.
 */
object AppLinkToken {
    @JvmField var token = ""
    @JvmField var timestamp = 0L
    @JvmField var hasToken = false

    /**
     * Keeps the token of the account site's app link that started the app (MainActivity's manifest
     * entry): its query parameter "token_applink", the name the web page is given it under. Any
     * other start leaves the token as it was.
     */
    @JvmStatic
    fun receive(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW) return
        token = intent.data?.getQueryParameter("token_applink") ?: return
        timestamp = System.currentTimeMillis()
        hasToken = true
    }
}
