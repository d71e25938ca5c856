/*
 * Coroutine body that puts the localized "error_occurred_token_valid" text into the error state
 * holder and completes without suspending.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TokenErrorJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $errorFlow;

    public TokenErrorJob(MutableState errorFlow, Continuation continuation) {
        super(2, continuation);
        this.$errorFlow = errorFlow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance shares the same state holder, so every copy writes to one place.
        return new TokenErrorJob(this.$errorFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TokenErrorJob job = (TokenErrorJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body runs once, synchronously, and invoke returns Unit.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown before the message is looked up.
        kotlin.ResultKt.throwOnFailure(obj);
        String message = LocalizationUtils.localize("error_occurred_token_valid", null);
        this.$errorFlow.setValue(message);
        return Unit.INSTANCE;
    }
}
