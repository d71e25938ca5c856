package app.ui

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity
import java.io.File

/**
 * mode 0 runs the tap-counting clear flow; any other value resets the window scale. The public
 * constructors differ only in argument order, which picks the mode.
 */
class GpuDaemonCheckAction private constructor(
    val mode: Int,
    val activity: ComponentActivity,
    val counter: MutableState<Any>,
    val message: MutableState<Any>
) : () -> Unit {

    constructor(
        activity: ComponentActivity,
        counter: MutableState<Any>,
        message: MutableState<Any>
    ) : this(1, activity, counter, message)

    /**
     * Counter-first argument order selects mode 0; swapping the first two arguments switches to
     * the reset behaviour.
     */
    constructor(
        counter: MutableState<Any>,
        activity: ComponentActivity,
        message: MutableState<Any>
    ) : this(0, activity, counter, message)

    override fun invoke() {
        execute()
    }

    private fun execute() {
        when (mode) {
            0 -> {
                // In mode 0 the counter must hold a Number; a String, such as the "Reset" that the
                // other mode writes, throws here.
                val clickCount = (counter.value as Number).toInt()

                // Check if we've reached the click threshold
                if (clickCount >= 4) {
                    // Clear GPU driver configuration files
                    LocalizationUtils.runCommand("rm /data/vendor/gpu/glfg.txt")
                    LocalizationUtils.runCommand("rm /data/vendor/gpu/glfg.d")

                    // Ensure cfg directory exists
                    val cfgDir = File(activity.filesDir, "cfg")
                    if (!cfgDir.exists()) {
                        cfgDir.mkdirs()
                    }

                    // Delete the cfg directory
                    cfgDir.deleteRecursively()

                    // Show success message
                    Toast.makeText(
                        activity,
                        LocalizationUtils.localize("config_cleared"),
                        Toast.LENGTH_SHORT
                    ).show()

                    // Clear the screen stack and go back; the count starts again.
                    MainActivity.screenStack.clear()
                    counter.value = 0
                    activity.onBackPressed()
                    return
                }

                // Check if GPU daemon is running
                val daemonProcessId =
                    (LocalizationUtils.lookupPrimary("pidof lybfgdaemon.gpu.application")?.trim()?.substringBefore(' ') ?: "-1").toIntOrNull() ?: -1

                val statusMessage: String
                // Missing output parses as -1 and counts as not running. pidof lists several pids
                // on one line, separated by spaces: the first one counts.
                if (daemonProcessId != -1) {
                    // Daemon is running - user needs to stop it first
                    statusMessage = "\n" + LocalizationUtils.localize("gpu_daemon_running_stop_first")
                } else {
                    // Daemon not running - can proceed with cleanup
                    statusMessage = ""
                }

                // Determine if we should proceed with cleanup
                val shouldProceed = daemonProcessId == -1

                // If we can't proceed, update the message
                if (!shouldProceed) {
                    // While the daemon runs, the counter is left unchanged, so taps do not move
                    // toward the clear threshold.
                    message.value = statusMessage
                }

                // If we can proceed with cleanup
                if (shouldProceed) {
                    // Increment the click counter
                    counter.value = clickCount + 1

                    // Show a message prompting to tap again
                    message.value = "\n" + LocalizationUtils.localize("tap_again") + " (${(counter.value as Number).toInt()})"
                }
            }
            else -> {
                // Reset the window scale setting to default
                counter.value = "Reset"
                // This branch stores a String in counter and a Boolean in message, which is why
                // both are typed MutableState<Any>.
                LocalizationUtils.writeCachedFile(activity, "wmsize_selected", "1.000")
                message.value = false
            }
        }
    }
}
