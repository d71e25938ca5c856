/*
 * Launches a CheckVersionCoroutine, built from two shared states, into a stored scope, then
 * completes at once without waiting. The child belongs to the stored scope, not to the scope
 * passed to invoke, so its lifetime and cancellation follow that stored scope.
 */
package app.ui;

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
 * The Check for Updates screen's start-up effect. Does not wait for the version check. It launches
 * CheckVersionCoroutine and returns at once.
 */
public final class LaunchDaemonJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * The scope the check is launched into; cancelling it cancels the check.
     */
    public final CoroutineScope scope;
    /**
     * Passed unchanged to CheckVersionCoroutine along with stateFlag; this class reads neither.
     */
    public final MutableState statusState;
    public final MutableState stateFlag;

    public LaunchDaemonJob(CoroutineScope scope, MutableState statusState, MutableState stateFlag, Continuation<?> completion) {
        super(2, (Continuation<Object>) completion);
        this.scope = scope;
        this.statusState = statusState;
        this.stateFlag = stateFlag;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // create ignores the scope argument, so the launch always targets the stored scope.
        return ((LaunchDaemonJob) (Object) create(scope, continuation))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new LaunchDaemonJob(this.scope, this.statusState, this.stateFlag, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        
        CheckVersionCoroutine coroutine = new CheckVersionCoroutine(this.statusState, this.stateFlag);
        // EmptyCoroutineContext adds nothing, so the child runs with the scope's own context;
        // DEFAULT schedules it immediately. The returned Job is dropped, so nothing here waits on
        // or cancels it.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) coroutine);
        
        return Unit.INSTANCE;
    }
}
