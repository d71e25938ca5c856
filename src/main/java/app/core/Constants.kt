package app.core

import com.lybxlpsv.framegen.MainActivity

/** The app's fixed values. */
object Constants {
    /** The app's full version name. */
    @JvmStatic
    val version: String get() = MainActivity.appVersionName
}
