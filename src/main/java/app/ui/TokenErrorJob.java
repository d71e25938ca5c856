package app.ui;

/**
 * Publishes the localized "error_occurred_token_valid" text into $errorFlow. The text is looked up
 * each time n runs, not when the job is created.
 */
public final class TokenErrorJob extends k8.i_2 implements q8.e_2 {
    public final i0.c1_2 $errorFlow;

    public TokenErrorJob(i0.c1_2 errorFlow, i8.d_2 continuation) {
        super(2, continuation);
        this.$errorFlow = errorFlow;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new TokenErrorJob(this.$errorFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TokenErrorJob job = (TokenErrorJob) k((z8.v_2) scope, (i8.d_2) continuation);
        e8.k_2 unit = e8.k_2.a;
        job.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String language = Localization.language;
        String message = LocalizationUtils.localize("error_occurred_token_valid", null, 6);
        this.$errorFlow.setValue(message);
        return e8.k_2.a;
    }
}
