package app.ui;

import app.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Stops the running daemon, then copies the bundled binary from assets into files/. Next it marks
 * the binary executable and starts two background threads.
 */
public final class InstallDaemonJob extends k8.i_2 implements q8.e_2 {
    public final a.q_2 activity;
    public final i0.c1_2 status;

    public InstallDaemonJob(a.q_2 ctx, i0.c1_2 status, i8.d_2 continuation) {
        super(2, continuation);
        this.activity = ctx;
        this.status = status;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((InstallDaemonJob) k((z8.v_2) p1, (i8.d_2) p2))
            .n(e8.k_2.a);
    }

    /**
     * Builds a new instance with the same activity and status, bound to the given continuation, so
     * each invoke runs on a fresh object.
     */
    @Override
    public final i8.d_2 k(Object value, i8.d_2 p2) {
        return new InstallDaemonJob(this.activity, this.status, p2);
    }

    @Override
    public final Object n(Object result) {
        a.q_2 context = this.activity;
        j8.a_2 state = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        
        InputStream inputStream1;
        FileOutputStream outputStream;
        
        // Stop the running daemon and copy the bundled binary into the app's files directory
        try {
            String daemonPath = Constants.daemonPath;
            LocalizationUtils.prefetch("killall lybfgdaemon.gpu.application");
            // Pause after the kill before the binary it ran from is opened for overwrite.
            Thread.sleep(1000L);
            
            inputStream1 = context.getAssets().open("lybfgdaemon");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inputStream1, "assetManager.open(\"lybfgdaemon\")");
            
            String outputPath = context.getDataDir().getPath() + "/files/lybfgdaemon.gpu.application";
            File outputFile = new File(outputPath);
            outputStream = new FileOutputStream(outputFile);
        } catch (Exception e) {
            return e8.k_2.a;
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
                throw copyError;
            } catch (Exception e) {
                return e8.k_2.a;
            }
        }
        
        try {
            kotlin.io.CloseableKt.closeFinally(outputStream, null);
            String daemonPath = Constants.daemonPath;
            // Order matters: the copy finishes before chmod, and chmod runs before the threads
            // that follow start.
            LocalizationUtils.fetch("chmod +x " + context.getDataDir().getPath() + "/files/lybfgdaemon.gpu.application");
            
            i0.c1_2 status = this.status;
            a.o_2 monitor = new a.o_2(17, status);
            new Thread(monitor).start();
            
            a.e_2 syncStatus = new a.e_2(context, 4);
            new Thread(syncStatus).start();
        } catch (Exception e) {
        }
        
        return e8.k_2.a;
    }
}
