package app.ui;

import android.widget.Toast;

import com.lybxlpsv.framegen.MainActivity;

/**
 * Switches to English in three places: the language flag, the repository refresh, and the cached
 * file "current_language". Then it reports the change through the message state and a toast.
 */
public final class SetEnglishLanguageJob extends k8.i_2 implements q8.e_2 {
    public final a.q_2 activity;
    public final i0.c1_2 message;

    public SetEnglishLanguageJob(a.q_2 ctx, i0.c1_2 msg, i8.d_2 continuation) {
        super(2, continuation);
        this.activity = ctx;
        this.message = msg;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SetEnglishLanguageJob) k((z8.v_2) p1, (i8.d_2) p2))
            .n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 p2) {
        return new SetEnglishLanguageJob(this.activity, this.message, p2);
    }

    @Override
    public final Object n(Object result) {
        j8.a_2 state = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        
        // The in-memory flag changes before the repository refresh and the cached write run.
        AppFlags.language = "en-us";
        
        AppSettings settings = MainActivity.defaultConfig;
        ServerConfig config = LocalizationUtils.getRepository();
        config.refresh(this.activity);
        
        LocalizationUtils.writeCachedFile(this.activity, "current_language", "en-us");
        
        String msg = "Language changed to English";
        this.message.setValue(msg);
        
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast toast = Toast.makeText(this.activity, msg, 0);
        toast.show();
        
        return e8.k_2.a;
    }
}
