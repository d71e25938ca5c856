/*
 * Replaces the daemon binary on disk and hands off to two background threads. The work runs in
 * three guarded stages: stop and open, copy, then close, chmod and start. A failure in the first
 * stage ends the job quietly with Unit, and so does an Exception in the copy stage. Any exception
 * in the last stage is swallowed. invoke runs a fresh instance from create that carries the same
 * activity and status.
 */
package app.ui;

import androidx.activity.ComponentActivity;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Launch: stops the running daemon, then copies the bundled binary from assets into files/. Next it
 * marks the binary executable and starts two background threads: one writes the daemon's state into
 * [status] once it runs, the other starts it as root.
 */
public final class InstallDaemonJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source of the asset manager and of the data directory that holds the installed binary.
     */
    public final ComponentActivity activity;
    /**
     * Only passed on to DaemonWatcher; this job never writes it.
     */
    public final MutableState<String> status;

    public InstallDaemonJob(ComponentActivity activity, MutableState<String> status, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.status = status;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope argument, so the new instance differs only in its continuation.
        return ((InstallDaemonJob) create((CoroutineScope) scope, (Continuation) continuation))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new InstallDaemonJob(this.activity, this.status, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        
        InputStream inputStream = null;
        FileOutputStream outputStream;
        
        // Stop the running daemon and copy the bundled binary into the app's files directory
        try {
            LocalizationUtils.runCommand("killall lybfgdaemon.gpu.application");
            // The pause lets the killed process exit before its executable is overwritten; writing
            // over a running executable on Linux can fail with "Text file busy".
            Thread.sleep(1000L);
            
            inputStream = activity.getAssets().open("lybfgdaemon");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inputStream, "assetManager.open(\"lybfgdaemon\")");
            
            // The file name matches the name used by killall and by the pid lookup elsewhere, so
            // later runs find and stop this copy.
            String outputPath = activity.getDataDir().getPath() + "/files/lybfgdaemon.gpu.application";
            File outputFile = new File(outputPath);
            // FileOutputStream creates the file or truncates an existing one; a missing files/
            // directory raises FileNotFoundException, handled below.
            outputStream = new FileOutputStream(outputFile);
        } catch (Exception e) {
            // closeFinally skips a null stream, so this works whether or not the asset was opened;
            // nothing is installed or started after this return.
            kotlin.io.CloseableKt.closeFinally(inputStream, e);
            return Unit.INSTANCE;
        }
        
        try {
            // Copies in 1 KiB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Throwable copyError) {
            try {
                kotlin.io.CloseableKt.closeFinally(outputStream, copyError);
                kotlin.io.CloseableKt.closeFinally(inputStream, copyError);
                // Both streams are closed first; rethrowing lets an Exception reach the inner
                // catch and end the job, while an Error escapes the job.
                throw copyError;
            } catch (Exception e) {
                return Unit.INSTANCE;
            }
        }
        
        try {
            kotlin.io.CloseableKt.closeFinally(outputStream, null);
            inputStream.close();
            // chmod runs after the output stream is closed, so the full file is on disk before it
            // is made executable and started.
            LocalizationUtils.runCommand("chmod +x " + activity.getDataDir().getPath() + "/files/lybfgdaemon.gpu.application");
            
            DaemonWatcher watcher = new DaemonWatcher(this.status);
            new Thread(watcher).start();
            
            DaemonRunner runner = new DaemonRunner(activity);
            // The watcher thread is started before the runner thread; neither is joined, so the
            // job returns while both still run.
            new Thread(runner).start();
        } catch (Exception e) {
        }
        
        return Unit.INSTANCE;
    }
}
