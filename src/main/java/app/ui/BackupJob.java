package app.ui;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips every entry directly under filesDir/cfg into $this_apply and returns a localized result
 * text. The failure text ends with the exception message.
 */
public final class BackupJob extends k8.i_2 implements q8.e_2 {
    public final a.q_2 $context;
    public final Uri $this_apply;

    public BackupJob(a.q_2 activity, Uri uri, i8.d_2 continuation) {
        super(2, continuation);
        this.$context = activity;
        this.$this_apply = uri;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new BackupJob(this.$context, this.$this_apply, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BackupJob) k((z8.v_2) scope, (i8.d_2) continuation)).n(e8.k_2.a);
    }

    @Override
    public final Object n(Object obj) {
        a.q_2 activity = this.$context;
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String result;
        try {
            OutputStream outputStream = activity.getContentResolver().openOutputStream(this.$this_apply);
            ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
            File dir = new File(activity.getFilesDir(), "cfg");
            File[] files = dir.listFiles();
            // listFiles returns null when the directory is missing or unreadable. That case is
            // treated as empty, so an empty archive is written and reported as success.
            if (files == null) {
                files = new File[0];
            }
            for (File file : files) {
                // A subdirectory inside cfg makes this throw, which ends the backup with the
                // failure text.
                FileInputStream fileInputStream = new FileInputStream(file);
                zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // read returns -1 at end of stream. It also stops on 0.
                    if (read <= 0) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                zipOutputStream.closeEntry();
            }
            zipOutputStream.close();
            activity.runOnUiThread(new a.e_2(activity, 2));
            String language = Localization.language;
            result = LocalizationUtils.localize("backup_successful", null, 6);
        } catch (Exception e) {
            String language = Localization.language;
            result = LocalizationUtils.localize("backup_failed_colon", null, 6) + e.getMessage();
        }
        return result;
    }
}
