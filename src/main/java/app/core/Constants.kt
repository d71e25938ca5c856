package app.core

import com.lybxlpsv.framegen.MainActivity

/** The app's fixed values. */
object Constants {
    /**
     * The setting that points the app's servers at another address: a Java system property holding a
     * base URL such as "http://127.0.0.1:8080" (the local stand-in server of stubs/server). Unset, the
     * app talks to its named hosts.
     */
    const val SERVER_PROPERTY = "app.server"

    /** The app's full version name. */
    @JvmStatic
    val version: String get() = MainActivity.appVersionName

    /** The download server: the localization files and the wiki pages. */
    @JvmStatic
    val downloadsHost: String get() = System.getProperty(SERVER_PROPERTY) ?: "https://downloads.example"

    /** The update server: the version files of the stable and experimental channels. */
    @JvmStatic
    val updatesHost: String get() = System.getProperty(SERVER_PROPERTY) ?: "https://updates.example"
}
