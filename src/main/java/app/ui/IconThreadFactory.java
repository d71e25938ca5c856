/*
 * Makes threads for the icon loader pool: each one is a daemon, so it does not keep the process
 * alive, and it lowers its own priority before running its task.
 */
package app.ui;

import java.util.concurrent.ThreadFactory;

public final class IconThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(runnable, "runnable");
        // Loader threads run at background priority.
        Thread thread = new Thread(() -> {
            // The one-argument setThreadPriority affects the calling thread, so it has to run
            // inside the new thread rather than in newThread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        });

        thread.setDaemon(true);
        thread.setName("icon-loader-thread");
        return thread;
    }
}
