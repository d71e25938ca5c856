package app.ui;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles a failed claim for $orderId. It shows the generic error, counts the retry, and marks the
 * id so it drops out of the unclaimed list.
 */
public final class RetryUnclaimedJob extends k8.i_2 implements q8.e_2 {
    public final i0.c1_2 $claimStatesFlow;
    public final int $orderId;
    public final List $orders;
    public final i0.c1_2 $retryCountFlow;
    public final i0.c1_2 $statusFlow;
    public final i0.c1_2 $unclaimedFlow;

    public RetryUnclaimedJob(int orderId, List orders, i0.c1_2 statusFlow, i0.c1_2 retryCountFlow, i0.c1_2 claimStatesFlow, i0.c1_2 unclaimedFlow, i8.d_2 continuation) {
        super(2, continuation);
        this.$orderId = orderId;
        this.$orders = orders;
        this.$statusFlow = statusFlow;
        this.$retryCountFlow = retryCountFlow;
        this.$claimStatesFlow = claimStatesFlow;
        this.$unclaimedFlow = unclaimedFlow;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new RetryUnclaimedJob(this.$orderId, this.$orders, this.$statusFlow, this.$retryCountFlow, this.$claimStatesFlow, this.$unclaimedFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RetryUnclaimedJob job = (RetryUnclaimedJob) k((z8.v_2) scope, (i8.d_2) continuation);
        e8.k_2 unit = e8.k_2.a;
        job.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String language = Localization.language;
        String message = LocalizationUtils.localize("something_went_wrong", null, 6);
        this.$statusFlow.setValue(message);
        i0.c1_2 retryCountFlow = this.$retryCountFlow;
        // Incremented before the check below, so the failure that brings the count to 3 already
        // replaces the list.
        retryCountFlow.setValue(((Number) retryCountFlow.getValue()).intValue() + 1);
        i0.c1_2 claimStatesFlow = this.$claimStatesFlow;
        Set claimedIds = (Set) claimStatesFlow.getValue();
        Integer orderId = new Integer(this.$orderId);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(claimedIds, "<this>");
        // A new set is built instead of changing the one held in the state. Adding an id that is
        // already present leaves the set's contents and order unchanged.
        AbstractCollection updatedIds = new LinkedHashSet<>(f8.w_2.N0(claimedIds.size() + 1));
        updatedIds.addAll((Collection) claimedIds);
        updatedIds.add(orderId);
        claimStatesFlow.setValue(updatedIds);
        Object remaining;
        // Under three attempts, $orders is filtered against the updated id set. From the third on,
        // the list becomes f8.s_2.m.
        if (((Number) retryCountFlow.getValue()).intValue() < 3) {
            ArrayList arrayList = new ArrayList<>();
            remaining = arrayList;
            Iterator it = this.$orders.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                UnclaimedOrder unclaimedOrder = (UnclaimedOrder) next;
                Set currentIds = (Set) claimStatesFlow.getValue();
                if (!currentIds.contains(new Integer(unclaimedOrder.id))) {
                    arrayList.add(next);
                }
            }
        } else {
            remaining = f8.s_2.m;
        }
        this.$unclaimedFlow.setValue(remaining);
        return e8.k_2.a;
    }
}
