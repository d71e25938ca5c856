package app.assets

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * profileinstaller's delayed write (ProfileInstallerInitializer.writeInBackground, private there),
 * posted by TaskRunnable type 5: writes the app's startup profile for [context] on a thread of its
 * own. [kind] 0 is the only kind posted.
 */
class ProfileInstallWorker(private val context: Context?, private val kind: Int) : Runnable {
    override fun run() {
        val executor = ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
        executor.execute { ProfileInstaller.writeProfile(context!!) }
    }
}
