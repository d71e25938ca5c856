package app.ui

/** The token that an app link handed to the app, and when it came ([timestamp], ms). */
object AppLinkToken {
    @JvmField var token: String = ""
    @JvmField var timestamp: Long = 0L
    @JvmField var hasToken: Boolean = false
}
