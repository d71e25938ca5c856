// Stand-in for libsu's Shell (com.topjohnwu.superuser), which no registry here serves. On the phone it is
// the root shell, a device; here each command runs in this machine's sh, with its real output and exit code,
// unless a test gives the phone's output for it (setOutputForTest). The system property shell.path, when set,
// is put in front of sh's PATH: a folder of scripts that stand for the phone's own commands (getprop, for one).
package com.topjohnwu.superuser;

import android.os.Handler;
import android.os.Looper;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Shell {
    public static final int FLAG_MOUNT_MASTER = 1 << 1;

    private static Builder defaultBuilder = Builder.create();
    private static Shell cached;
    private static Boolean grantedForTest;
    private static java.util.function.Function<String, List<String>> outputForTest;

    private final int flags;

    private Shell(int flags) {
        this.flags = flags;
    }

    public interface GetShellCallback {
        void onShell(Shell shell);
    }

    /** Receives a job's result. */
    public interface ResultCallback {
        void onResult(Result out);
    }

    public static final class Builder {
        private int flags;

        public static Builder create() {
            return new Builder();
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Shell build() {
            return new Shell(flags);
        }
    }

    public static synchronized void setDefaultBuilder(Builder builder) {
        defaultBuilder = builder;
    }

    public static synchronized Shell getShell() {
        if (cached == null) cached = defaultBuilder.build();
        return cached;
    }

    /** Calls back on the main thread with the shell, as libsu does. */
    public static void getShell(GetShellCallback callback) {
        Shell shell = getShell();
        new Handler(Looper.getMainLooper()).post(() -> callback.onShell(shell));
    }

    /** True when this process runs as root (user id 0), unless a test has set the answer. */
    public static boolean isAppGrantedRoot() {
        if (grantedForTest != null) return grantedForTest;
        return new com.sun.security.auth.module.UnixSystem().getUid() == 0;
    }

    /** For tests only: fixes what isAppGrantedRoot answers; null goes back to the real user id. */
    public static void setAppGrantedRootForTest(Boolean granted) {
        grantedForTest = granted;
    }

    /**
     * For tests only: {@code output} gives the phone's output lines for a command (the commands of one job
     * joined by new lines), or null to run it in sh; such a command succeeds. Null goes back to sh.
     */
    public static void setOutputForTest(java.util.function.Function<String, List<String>> output) {
        outputForTest = output;
    }

    public static Job cmd(String... commands) {
        return new Job(Arrays.asList(commands));
    }

    public static final class Job {
        private final List<String> commands;

        /** The callback that receives this job's result, as libsu's job task keeps it; null for none. */
        public ResultCallback callback;

        Job(List<String> commands) {
            this.commands = commands;
        }

        public Result exec() {
            java.util.function.Function<String, List<String>> given = outputForTest;
            List<String> phone = given == null ? null : given.apply(String.join("\n", commands));
            if (phone != null) return new Result(new ArrayList<>(phone), new ArrayList<>(), 0);
            List<String> out = new ArrayList<>();
            List<String> err = new ArrayList<>();
            int code = 1;
            try {
                ProcessBuilder builder = new ProcessBuilder("sh", "-c", String.join("\n", commands));
                String extraPath = System.getProperty("shell.path");
                if (extraPath != null) {
                    builder.environment().put("PATH", extraPath + java.io.File.pathSeparator + System.getenv("PATH"));
                }
                Process process = builder.start();
                process.getOutputStream().close();
                Thread errReader = new Thread(() -> readLines(process.getErrorStream(), err));
                errReader.start();
                readLines(process.getInputStream(), out);
                code = process.waitFor();
                errReader.join();
            } catch (Exception e) {
                err.add(String.valueOf(e));
            }
            return new Result(out, err, code);
        }

        private static void readLines(java.io.InputStream stream, List<String> into) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    synchronized (into) {
                        into.add(line);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static final class Result {
        private final List<String> out;
        private final List<String> err;
        private final int code;

        Result(List<String> out, List<String> err, int code) {
            this.out = out;
            this.err = err;
            this.code = code;
        }

        public List<String> getOut() {
            return out;
        }

        public List<String> getErr() {
            return err;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }
}
