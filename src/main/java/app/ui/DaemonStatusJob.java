/*
 * Kills any running daemon process, waits one second, then asks pidof whether a process of that
 * name still exists. It writes a localized "running" text with the pid, or a "stopped" text, into
 * the shared status state. invoke makes a fresh instance through create that keeps the same status
 * state, then runs invokeSuspend with Unit. Any throwable raised in the body is rethrown
 * unchanged.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class DaemonStatusJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The state this job reports into; each run sets it exactly once, after the pid check, and
     * never on failure.
     */
    public final MutableState<String> status;

    public DaemonStatusJob(MutableState<String> status, Continuation completion) {
        super(2, completion);
        this.status = status;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope argument and only copies status, so every invocation works on a
        // new instance bound to the given continuation.
        return ((DaemonStatusJob) create((CoroutineScope) scope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DaemonStatusJob(this.status, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows when the resumed result carries a failure; from invoke it is always Unit,
            // so this passes.
            ResultKt.throwOnFailure(result);
            
            LocalizationUtils.runCommand("killall lybfgdaemon.gpu.application");
            // Thread.sleep blocks the running thread for the full second rather than suspending;
            // the pause lets the killed process exit before pidof looks for it.
            Thread.sleep(1000L);
            
            String output = LocalizationUtils.lookupPrimary("pidof lybfgdaemon.gpu.application");
            // No output maps to "-1". pidof prints every pid on one line, separated by spaces: the
            // first one is taken, so several survivors still read as running.
            Integer pid = StringsKt.toIntOrNull(output == null ? "-1" : StringsKt.substringBefore(output.trim(), ' ', output.trim()));
            // Examples: "1234 5678" gives 1234; an empty or blank output trims to "", which
            // toIntOrNull turns into null and then -1.
            int value = pid != null ? pid : -1;
            
            String statusText;
            if (value != -1) {
                // With the default text this reads, e.g., "Daemon State: Running 1234".
                statusText = LocalizationUtils.localize("daemon_state_running", "Daemon State: Running") + " " + value;
            } else {
                statusText = LocalizationUtils.localize("daemon_state_stopped", "Daemon State: Stopped");
            }
            
            this.status.setValue(statusText);
            
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the RuntimeException return type only lets this line
            // compile as a throw. An InterruptedException from sleep, for instance, leaves as
            // itself.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no ClassCastException occurs and the original
        // throwable propagates as is.
        throw (T) thrown;
    }
}
