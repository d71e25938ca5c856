package app.ui

import androidx.compose.runtime.MutableState
import app.observer.ResultObserver
import app.result.Result
import com.lybxlpsv.framegen.MainActivity
import kotlin.jvm.internal.Ref

/**
 * If Result.check() reports false, shows the status text and clears granted;
 * otherwise runs StartupTask on a new thread.
 */
class PermissionRequest(
    val granted: Ref.BooleanRef,
    val status: MutableState<String>,
    val activity: MainActivity,
    val name: String,
    val url: String,
    val busy: Ref.ObjectRef<*>,
) : ResultObserver {
    override fun onResult(result: Result) {
        if (Result.check() == false) {
            status.value = decodeLong(-4331088502560371131L)
            // granted is cleared only on this branch, and the success branch leaves it as it was.
            granted.element = false
        } else {
            // Runs on its own thread, so onResult returns without waiting for StartupTask.
            Thread(StartupTask(activity, name, url, busy, status)).start()
        }
    }
}
