/*
 * Coroutine body that stores one string in a state holder and finishes without suspending.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Publishes the captured status into statusFlow. create copies the captured values into a fresh
 * instance for each continuation, and invoke runs invokeSuspend once.
 */
public final class SetStringJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState statusFlow;
    public final String status;

    public SetStringJob(String status, MutableState statusFlow, Continuation continuation) {
        super(2, continuation);
        this.status = status;
        this.statusFlow = statusFlow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The value passed to create is ignored, and status and statusFlow carry over unchanged.
        return new SetStringJob(this.status, this.statusFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetStringJob job = (SetStringJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The job's result is discarded, and Unit is returned whatever invokeSuspend gives back.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resumption is rethrown before statusFlow is written.
        kotlin.ResultKt.throwOnFailure(result);
        this.statusFlow.setValue(this.status);
        return Unit.INSTANCE;
    }
}
