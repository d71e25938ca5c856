package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Sets state to the localized "verifying_license" text. The first commit also had this job as
 * VerifyLicenseCoroutine; its one caller now uses this one.
 */
public final class VerifyingLicenseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public VerifyingLicenseCoroutine(MutableState state, Continuation continuation) {
        super(2, continuation);

        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((VerifyingLicenseCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new VerifyingLicenseCoroutine(state, continuation);
    }

    /**
     * Always returns Unit.INSTANCE, never COROUTINE_SUSPENDED, so the body completes in one step.
     */
    @Override
    public final Object invokeSuspend(Object array) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(array);
        state.setValue(LocalizationUtils.localize("verifying_license", null));
        return Unit.INSTANCE;
    }

    public final MutableState state;
}
