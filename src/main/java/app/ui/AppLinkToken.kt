package app.ui

/**
 * The token that an app link brought in, and when it came ([timestamp], in ms since the epoch); the
 * Accounts screen passes it on to the in-app web page while it is younger than 120 s.
 */
object AppLinkToken {
    @JvmField var token = ""
    @JvmField var timestamp = 0L
    @JvmField var hasToken = false
}
