/*
 * Switches the app's language to "en-us" and reports it. It sets Strings.currentLocale, refreshes
 * the locale repository with the activity and stores the choice in the cached file
 * "current_language". It then writes a fixed confirmation into the message state and shows it as a
 * short toast. invoke runs a fresh instance from create that carries the same activity and state.
 */
package app.ui;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.widget.Toast;

public final class SetEnglishLanguageJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ComponentActivity activity;
    public final MutableState message;

    public SetEnglishLanguageJob(ComponentActivity activity, MutableState message, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        // create ignores the scope argument and copies both fields.
        return ((SetEnglishLanguageJob) (Object) create(p1, p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> p2) {
        return (Continuation) new SetEnglishLanguageJob(this.activity, this.message, p2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object state = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        
        // Set before refresh is called, so refresh and everything after it already see "en-us".
        Strings.currentLocale = "en-us";
        
        LocaleRepository repository = LocalizationUtils.getRepository();
        repository.refresh(this.activity);
        
        // Stores the choice under "current_language" so it can be read back later.
        LocalizationUtils.writeCachedFile(this.activity, "current_language", "en-us");
        
        // A fixed English text, not passed through localize.
        String msg = "Language changed to English";
        this.message.setValue(msg);
        
        // 0 is Toast.LENGTH_SHORT. makeText needs a thread with a Looper, such as the main
        // dispatcher's.
        Toast toast = Toast.makeText(this.activity, msg, 0);
        toast.show();
        
        return Unit.INSTANCE;
    }
}
