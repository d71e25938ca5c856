package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState

/** The GPU daemon's process name, as pidof and killall look it up. */
private const val DAEMON_NAME = "lybfgdaemon.gpu.application"

/**
 * Starts the daemon that InstallDaemonJob copied into the app's files as root. The shell returns when
 * the daemon ends; its output is then logged.
 */
class DaemonRunner(private val context: Context) : Runnable {
    override fun run() {
        for (line in LocalizationUtils.runCommand(context.dataDir.path + "/files/" + DAEMON_NAME)) {
            LocalizationUtils.log("daemon: $line")
        }
    }
}

/**
 * Waits up to five seconds for the daemon that DaemonRunner starts to show, then writes its state into
 * [status]: "Daemon State: Running <pid>" (the first pid when pidof lists several) or "Daemon State: Stopped".
 */
class DaemonWatcher(private val status: MutableState<String>) : Runnable {
    override fun run() {
        var pid: Int? = null
        for (attempt in 0 until 20) {
            pid = LocalizationUtils.lookupPrimary("pidof $DAEMON_NAME")?.trim()?.substringBefore(' ')?.toIntOrNull()
            if (pid != null) break
            Thread.sleep(250)
        }
        status.value = if (pid != null) {
            LocalizationUtils.localize("daemon_state_running", "Daemon State: Running") + " " + pid
        } else {
            LocalizationUtils.localize("daemon_state_stopped", "Daemon State: Stopped")
        }
    }
}
