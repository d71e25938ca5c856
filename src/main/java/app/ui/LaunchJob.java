package app.ui;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * The main menu's start-up effect. Hands the update check (UpdateCheckCoroutine.kt's updateCheck) to
 * coroutineScope, not to the scope this job runs in. It shares the same four state holders, and
 * activity is passed through.
 */
public final class LaunchJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MutableState appUpdateAvailable;
    public final CoroutineScope coroutineScope;
    public final ComponentActivity activity;
    public final MutableState appUpdateText;
    public final MutableState modUpdateAvailable;
    public final MutableState modUpdateText;

    public LaunchJob(CoroutineScope coroutineScope, ComponentActivity activity, MutableState appUpdateAvailable, MutableState appUpdateText, MutableState modUpdateAvailable, MutableState modUpdateText, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.coroutineScope = coroutineScope;
        this.activity = activity;
        this.appUpdateAvailable = appUpdateAvailable;
        this.appUpdateText = appUpdateText;
        this.modUpdateAvailable = modUpdateAvailable;
        this.modUpdateText = modUpdateText;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new LaunchJob(this.coroutineScope, this.activity, this.appUpdateAvailable, this.appUpdateText, this.modUpdateAvailable, this.modUpdateText, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        ((LaunchJob) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The check runs as a coroutine of its own, so this job ends at once and is not resumed
        // by it.
        Function2<CoroutineScope, Continuation<? super Unit>, Object> updateCheck = (scope, continuation) ->
            UpdateCheckCoroutineKt.updateCheck(scope, this.activity, this.appUpdateAvailable, this.appUpdateText, this.modUpdateAvailable, this.modUpdateText, continuation);
        BuildersKt.launch(this.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, updateCheck);
        return Unit.INSTANCE;
    }
}
