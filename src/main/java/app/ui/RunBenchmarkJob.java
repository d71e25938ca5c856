/*
 * Calls framegen's run_bench and returns its value as the coroutine's result, typed String by the
 * Function2 signature. The body never suspends, so invoke returns that value directly.
 */
package app.ui;

import com.lybxlpsv.framegen.framegen;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RunBenchmarkJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public RunBenchmarkJob(Continuation<?> p1) {
        super(2, (Continuation<Object>) p1);
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super String> p2) {
        // create ignores the scope argument; the new instance carries no state apart from its
        // continuation.
        return ((RunBenchmarkJob) (Object) create(p1, p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> p2) {
        return (Continuation) new RunBenchmarkJob(p2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Whatever run_bench returns becomes the result; it runs on the thread of the caller's
        // dispatcher.
        return framegen.Companion.run_bench();
    }
}
