/*
 * Coroutine body that picks the status text after the unclaimed orders are checked. It reads the
 * shared retry count and the two lists, then writes one localized message into the status state.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class UnclaimedMessageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $list;
    public final MutableState $retryCountFlow;
    public final MutableState $statusFlow;
    public final List $unclaimed;

    public UnclaimedMessageJob(List list, List unclaimed, MutableState retryCountFlow, MutableState statusFlow, Continuation continuation) {
        super(2, continuation);
        this.$list = list;
        this.$unclaimed = unclaimed;
        this.$retryCountFlow = retryCountFlow;
        this.$statusFlow = statusFlow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UnclaimedMessageJob(this.$list, this.$unclaimed, this.$retryCountFlow, this.$statusFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UnclaimedMessageJob job = (UnclaimedMessageJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String key;
        // The no-unclaimed-licence text needs fewer than three retries and either an empty list or
        // a non-empty unclaimed list. Count 1 with list [a] and unclaimed [] gives
        // "something_went_wrong". At count 3 or more the result is always "something_went_wrong".
        if (((Number) this.$retryCountFlow.getValue()).intValue() < 3 && (this.$list.isEmpty() || !this.$unclaimed.isEmpty())) {
            key = "account_no_unclaimed_license";
        } else {
            key = "something_went_wrong";
        }
        String message = LocalizationUtils.localize(key, null);
        // The text is written once, with nothing run after it.
        this.$statusFlow.setValue(message);
        return Unit.INSTANCE;
    }
}
