package app.ui;

import app.config.Constants;

/**
 * Kills the daemon first and then checks for it by name. A "Running" result therefore means a
 * process with that name still exists after the kill.
 */
public final class DaemonStatusJob extends k8.i_2 implements q8.e_2 {
    public final i0.c1_2 status;

    public DaemonStatusJob(i0.c1_2 status2, i8.d_2 c) {
        super(2, c);
        this.status = status2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DaemonStatusJob) k((z8.v_2) p1, (i8.d_2) p2))
            .n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 p2) {
        return new DaemonStatusJob(this.status, p2);
    }

    @Override
    public final Object n(Object result) {
        try {
            j8.a_2 state = j8.a_2.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(result);
            
            String daemonPath = Constants.daemonPath;
            LocalizationUtils.prefetch("killall lybfgdaemon.gpu.application");
            Thread.sleep(1000L);
            
            String output = LocalizationUtils.lookupPrimary("pidof lybfgdaemon.gpu.application");
            // No output maps to "-1", and a null parse result also becomes -1, so -1 is the only
            // value treated as stopped.
            Integer pid = y8.i_2.V0(output == null ? "-1" : output);
            int value = pid != null ? pid : -1;
            
            String statusText;
            if (value != -1) {
                String language = AppFlags.language;
                // The pid follows a space, e.g. with the default text, pid 1234 gives "Daemon
                // State: Running 1234".
                statusText = LocalizationUtils.localize("daemon_state_running", "Daemon State: Running", 4) + " " + value;
            } else {
                String language = AppFlags.language;
                statusText = LocalizationUtils.localize("daemon_state_stopped", "Daemon State: Stopped", 4);
            }
            
            this.status.setValue(statusText);
            
            return e8.k_2.a;
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
