/*
 * Picks the profile version bytes that match the running Android SDK level, opens named assets as
 * streams through their file descriptors, and hands results to the diagnostics callback on the
 * given executor. Failures to open an asset return null instead of throwing.
 */
package app.assets

import android.content.res.AssetManager
import android.os.Build
import androidx.profileinstaller.ProfileInstaller
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.Executor

class AssetStreamOpener(
    val assets: AssetManager,
    val executor: Executor,
    val callback: ProfileInstaller.DiagnosticsCallback,
    val name: String,
    val file: File,
) {
    // Version bytes for the running SDK level; null where none applies.
    val versionBytes = when (Build.VERSION.SDK_INT) {
        // For example, SDK 26 gives V005_O, SDK 29 falls in 28..30 and gives V010_P, and SDK 35 or
        // any level below 26 gives null.
        26 -> ProfileVersion.V005_O
        27 -> ProfileVersion.V009_O_MR1
        in 28..30 -> ProfileVersion.V010_P
        in 31..34 -> ProfileVersion.V015_S
        else -> null
    }

    var buffer: ByteArray? = null
    var entries: Array<DexProfileData>? = null
    var initialized = false

    @Throws(IOException::class)
    fun openAssetStream(
        manager: AssetManager,
        path: String
    ): FileInputStream? {
        return try {
            manager.openFd(path).createInputStream()
        } catch (ex: FileNotFoundException) {
            val msg = ex.message
            // The compressed-profile diagnostic is sent only when the FileNotFoundException
            // message mentions "compressed". Any other missing asset returns null with no report.
            // Other IOExceptions are not caught and reach the caller.
            if (msg != null && msg.contains("compressed")) {
                callback.onDiagnosticReceived(ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED, null)
            }
            null
        }
    }


    /**
     * The task runs on the executor, so callers must not expect the callback to have run on
     * return.
     */
    fun dispatchAsync(mode: Int, payload: Serializable) {
        executor.execute { callback.onResultReceived(mode, payload) }
    }
}
