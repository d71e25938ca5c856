package app.core

import com.lybxlpsv.framegen.MainActivity

/** The app's fixed values. */
object Constants {
    /** The app's full version name. */
    @JvmStatic
    val version: String get() = MainActivity.appVersionName

    /** The site the account pages open; a local server's base URL when the system property [SERVER_PROPERTY] names one. */
    @JvmStatic
    val websiteUrl: String get() = System.getProperty(SERVER_PROPERTY) ?: "https://app-site.example/account"

    /** The OAuth client id the Google sign-in asks an id token for (not known here: a placeholder). */
    const val serverClientId = "placeholder.apps.googleusercontent.com"

    /** The system property that names a local server's base URL in place of the app's hosts. */
    const val SERVER_PROPERTY = "app.server"
}
