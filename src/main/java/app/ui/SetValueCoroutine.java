package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Writes the captured string into state. create passes both captures on, so every run writes the same
 * value.
 */
public final class SetValueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public SetValueCoroutine(String value, MutableState state, Continuation continuation) {
        super(2, continuation);

        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SetValueCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SetValueCoroutine(this.value, state, continuation);
    }

    /**
     * Single step: sets the value and returns Unit.INSTANCE without returning COROUTINE_SUSPENDED.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        state.setValue(this.value);
        return Unit.INSTANCE;
    }

    public final String value;

    public final MutableState state;
}
