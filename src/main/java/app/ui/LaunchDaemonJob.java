package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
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
    public final CoroutineScope scope;
    public final MutableState statusState;
    public final MutableState stateFlag;

    public LaunchDaemonJob(CoroutineScope scope2, MutableState statusState2, MutableState stateFlag2, Continuation<?> c) {
        super(2, (Continuation<Object>) c);
        this.scope = scope2;
        this.statusState = statusState2;
        this.stateFlag = stateFlag2;
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        return ((LaunchDaemonJob) (Object) create(p1, p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> p2) {
        return (Continuation) new LaunchDaemonJob(this.scope, this.statusState, this.stateFlag, p2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object state = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        
        MutableState stFlag = this.stateFlag;
        MutableState statState = this.statusState;
        
        CheckVersionCoroutine coroutine = new CheckVersionCoroutine(statState, stFlag);
        // The launch uses the scope captured at construction, not the scope this step is invoked
        // with.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) coroutine);
        
        return Unit.INSTANCE;
    }
}
