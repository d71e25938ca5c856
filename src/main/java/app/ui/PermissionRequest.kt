package app.ui

import strings.EncodedStrings
import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity
import com.topjohnwu.superuser.Shell
import kotlin.jvm.internal.Ref

/**
 * If Shell.isAppGrantedRoot() reports false, shows the status text and clears granted;
 * otherwise runs StartupTask on a new thread.
 */
class PermissionRequest(
    val granted: Ref.BooleanRef,
    val status: MutableState<String>,
    val activity: MainActivity,
    val name: String,
    val url: String,
    val busy: Ref.ObjectRef<*>,
) : Shell.GetShellCallback {
    override fun onShell(shell: Shell) {
        if (Shell.isAppGrantedRoot() == false) {
            status.value = EncodedStrings.lookupString(-4331088502560371131L)
            // granted is cleared only on this branch, and the success branch leaves it as it was.
            granted.element = false
        } else {
            // Runs on its own thread, so onShell returns without waiting for StartupTask.
            Thread(StartupTask(activity, name, url, busy, status)).start()
        }
    }
}
