package app.ui;

/**
 * Writes the captured string into state. k passes both captures on, so every run writes the same
 * value.
 */
public final class SetValueCoroutine extends k8.i_2 implements q8.e_2 {
    public SetValueCoroutine(String value, i0.c1_2 state, i8.d_2 continuation) {
        super(2, continuation);

        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SetValueCoroutine) k((z8.v_2) p1, (i8.d_2) p2)).n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 continuation) {
        return new SetValueCoroutine(this.value, state, continuation);
    }

    /**
     * Single step: sets the value and returns e8.k_2.a without returning COROUTINE_SUSPENDED.
     */
    @Override
    public final Object n(Object array) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(array);
        state.setValue(this.value);
        return e8.k_2.a;
    }

    public final String value;

    public final i0.c1_2 state;
}
