/*
 * Shows the localized "claiming_license" text from a coroutine body that finishes in a single
 * step. invoke builds a fresh copy through create with the same state and runs invokeSuspend on
 * it. invokeSuspend writes the text into the MutableState and returns Unit without suspending.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClaimingLicenseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ClaimingLicenseCoroutine(MutableState state, Continuation continuation) {
        super(2, continuation);

        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ClaimingLicenseCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClaimingLicenseCoroutine(state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object array) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, so a failed start never writes the
        // text.
        kotlin.ResultKt.throwOnFailure(array);
        String localized = LocalizationUtils.localize("claiming_license", null);
        // Writing snapshot state makes every composable that reads it recompose with the new text.
        state.setValue(localized);
        return Unit.INSTANCE;
    }

    public final MutableState state;
}
