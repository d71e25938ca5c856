package app.ui;

import java.util.concurrent.ThreadFactory;

public final class IconThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(runnable, "runnable");
        Thread thread = new Thread(new a.o_2(16, runnable));

        // As daemons, idle loader threads never keep the VM alive. All threads share one name.
        thread.setDaemon(true);
        thread.setName("icon-loader-thread");
        return thread;
    }
}
