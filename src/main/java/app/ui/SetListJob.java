/*
 * Coroutine body whose only effect is one assignment to a state holder. It never suspends, so a
 * single invokeSuspend call finishes it.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * Publishes the captured items into itemsFlow. create copies the captured values into a fresh
 * instance for each continuation, and invoke runs invokeSuspend once.
 */
public final class SetListJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final List items;
    public final MutableState itemsFlow;

    public SetListJob(List items, MutableState itemsFlow, Continuation<?> continuation) {
        super(2, (Continuation<Object>) continuation);
        this.items = items;
        this.itemsFlow = itemsFlow;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The value passed to create is ignored, and only the continuation differs between
        // instances.
        return (Continuation) new SetListJob(this.items, this.itemsFlow, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The result of invokeSuspend is discarded, and invoke always answers Unit.
        SetListJob job = (SetListJob) (Object) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumption is rethrown before the state is touched.
        ResultKt.throwOnFailure(obj);
        // The list reference held by this job is handed over as is.
        this.itemsFlow.setValue(this.items);
        return Unit.INSTANCE;
    }
}
