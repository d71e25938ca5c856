package app.ui;

import androidx.activity.ComponentActivity;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Launch: stops the running daemon, then copies the bundled binary from assets into files/. Next it
 * marks the binary executable and starts two background threads: one writes the daemon's state into
 * [status] once it runs, the other starts it as root.
 */
public final class InstallDaemonJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ComponentActivity activity;
    public final MutableState<String> status;

    public InstallDaemonJob(ComponentActivity ctx, MutableState<String> status, Continuation continuation) {
        super(2, continuation);
        this.activity = ctx;
        this.status = status;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InstallDaemonJob) create((CoroutineScope) p1, (Continuation) p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Builds a new instance with the same activity and status, bound to the given continuation, so
     * each invoke runs on a fresh object.
     */
    @Override
    public final Continuation create(Object value, Continuation p2) {
        return new InstallDaemonJob(this.activity, this.status, p2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ComponentActivity context = this.activity;
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        
        InputStream inputStream1 = null;
        FileOutputStream outputStream;
        
        // Stop the running daemon and copy the bundled binary into the app's files directory
        try {
            LocalizationUtils.runCommand("killall lybfgdaemon.gpu.application");
            // Pause after the kill before the binary it ran from is opened for overwrite.
            Thread.sleep(1000L);
            
            inputStream1 = context.getAssets().open("lybfgdaemon");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inputStream1, "assetManager.open(\"lybfgdaemon\")");
            
            String outputPath = context.getDataDir().getPath() + "/files/lybfgdaemon.gpu.application";
            File outputFile = new File(outputPath);
            outputStream = new FileOutputStream(outputFile);
        } catch (Exception e) {
            kotlin.io.CloseableKt.closeFinally(inputStream1, e);
            return Unit.INSTANCE;
        }
        
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = inputStream1.read(buffer);
                // Any read result of zero or less ends the copy, not just -1.
                if (bytesRead <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (Throwable copyError) {
            // On a copy error the job returns before chmod and before either thread starts.
            try {
                kotlin.io.CloseableKt.closeFinally(outputStream, copyError);
                kotlin.io.CloseableKt.closeFinally(inputStream1, copyError);
                throw copyError;
            } catch (Exception e) {
                return Unit.INSTANCE;
            }
        }
        
        try {
            kotlin.io.CloseableKt.closeFinally(outputStream, null);
            inputStream1.close();
            // Order matters: the copy finishes before chmod, and chmod runs before the threads
            // that follow start.
            LocalizationUtils.runCommand("chmod +x " + context.getDataDir().getPath() + "/files/lybfgdaemon.gpu.application");
            
            MutableState<String> status = this.status;
            DaemonWatcher monitor = new DaemonWatcher(status);
            new Thread(monitor).start();
            
            DaemonRunner syncStatus = new DaemonRunner(context);
            new Thread(syncStatus).start();
        } catch (Exception e) {
        }
        
        return Unit.INSTANCE;
    }
}
