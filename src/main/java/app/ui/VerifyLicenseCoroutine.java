package app.ui;

/**
 * Same body as VerifyingLicenseCoroutine: sets state to the localized "verifying_license" text in
 * one step.
 */
public final class VerifyLicenseCoroutine extends k8.i_2 implements q8.e_2 {
    public VerifyLicenseCoroutine(i0.c1_2 state, i8.d_2 continuation) {
        super(2, continuation);

        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((VerifyLicenseCoroutine) k((z8.v_2) p1, (i8.d_2) p2)).n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 continuation) {
        return new VerifyLicenseCoroutine(state, continuation);
    }

    @Override
    public final Object n(Object array) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(array);
        String text = Strings.text;
        state.setValue(LocalizationUtils.localize("verifying_license", null, 6));
        return e8.k_2.a;
    }

    public final i0.c1_2 state;
}
