/*
 * Coroutine body that backs up the config files into a user-chosen document. create copies the
 * activity and target uri into a fresh instance for each continuation, and invoke runs
 * invokeSuspend once on that instance. invokeSuspend writes the archive, closes it, and queues the
 * activity restart on the UI thread. Only then does it return the success text. Any exception
 * along the way is caught and turned into the failure text instead of being thrown to the caller.
 */
package app.ui;

import android.net.Uri;

import androidx.activity.ComponentActivity;

import com.lybxlpsv.framegen.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Zips every entry directly under filesDir/cfg into the document at uri and returns a localized result
 * text. The failure text ends with the exception message.
 */
public final class BackupJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ComponentActivity activity;
    public final Uri uri;

    public BackupJob(ComponentActivity activity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BackupJob(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BackupJob) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the exception of a failed resumption before any file is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        String result;
        ZipOutputStream zipOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            OutputStream outputStream = activity.getContentResolver().openOutputStream(this.uri);
            zipOutputStream = new ZipOutputStream(outputStream);
            File dir = new File(activity.getFilesDir(), "cfg");
            // listFiles gives null when cfg is missing or is not a directory.
            File[] files = dir.listFiles();
            if (files == null) {
                // With no files the loop is skipped, and a zip with no entries is still written
                // and reported as a success.
                files = new File[0];
            }
            for (File file : files) {
                fileInputStream = new FileInputStream(file);
                // Entries are named by the bare file name, so the archive is flat with no cfg/
                // prefix.
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // read returns -1 at end of stream. For a 2500-byte file the loop writes 1024,
                    // 1024 and 452 bytes, then stops.
                    if (read <= 0) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                // Each input is closed and its entry finished before the next putNextEntry starts
                // a new one.
                fileInputStream.close();
                zipOutputStream.closeEntry();
            }
            // Closing writes the zip's central directory and closes the document stream, so the
            // archive is complete before the restart is queued.
            zipOutputStream.close();
            // Mode 2 is a mode other than 0: the activity is closed and started again.
            activity.runOnUiThread(new ExitActivityRunnable((MainActivity) activity, 2));
            // The activity must be a MainActivity: if the cast above throws, the catch returns the
            // failure text even though the zip was already written.
            result = LocalizationUtils.localize("backup_successful", null);
        } catch (Exception e) {
            // A failed backup still closes the file it read and the document it wrote.
            kotlin.io.CloseableKt.closeFinally(fileInputStream, e);
            kotlin.io.CloseableKt.closeFinally(zipOutputStream, e);
            // getMessage may be null, and string concatenation then appends the text "null".
            result = LocalizationUtils.localize("backup_failed_colon", null) + e.getMessage();
        }
        return result;
    }
}
