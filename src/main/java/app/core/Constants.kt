package app.core

import com.lybxlpsv.framegen.MainActivity

/** The app's fixed values. */
object Constants {
    /** The app's full version name. */
    @JvmStatic
    val version: String get() = MainActivity.appVersionName

    /** The download server (wiki pages and the other served files). */
    @JvmStatic
    val downloadsHost: String get() = "https://downloads.example"
}
