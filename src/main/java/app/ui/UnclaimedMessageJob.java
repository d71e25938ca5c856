package app.ui;

import java.util.List;

/**
 * Chooses which status text to show after looking for unclaimed orders.
 */
public final class UnclaimedMessageJob extends k8.i_2 implements q8.e_2 {
    public final List $list;
    public final i0.c1_2 $retryCountFlow;
    public final i0.c1_2 $statusFlow;
    public final List $unclaimed;

    public UnclaimedMessageJob(List list, List unclaimed, i0.c1_2 retryCountFlow, i0.c1_2 statusFlow, i8.d_2 continuation) {
        super(2, continuation);
        this.$list = list;
        this.$unclaimed = unclaimed;
        this.$retryCountFlow = retryCountFlow;
        this.$statusFlow = statusFlow;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new UnclaimedMessageJob(this.$list, this.$unclaimed, this.$retryCountFlow, this.$statusFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UnclaimedMessageJob job = (UnclaimedMessageJob) k((z8.v_2) scope, (i8.d_2) continuation);
        e8.k_2 unit = e8.k_2.a;
        job.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String key;
        // The "no unclaimed license" text appears only while fewer than three retries have
        // happened and either $list is empty or some orders are still unclaimed. Example: retry
        // count 1 with an empty $list gives that text. Any count of 3 or more gives the generic
        // error.
        if (((Number) this.$retryCountFlow.getValue()).intValue() < 3 && (this.$list.isEmpty() || !this.$unclaimed.isEmpty())) {
            String language = Localization.language;
            key = "account_no_unclaimed_license";
        } else {
            String language = Localization.language;
            key = "something_went_wrong";
        }
        String message = LocalizationUtils.localize(key, null, 6);
        this.$statusFlow.setValue(message);
        return e8.k_2.a;
    }
}
