/*
 * Coroutine body run after a claim attempt for one order fails. It posts the failure text,
 * increments the retry count and adds orderId to the claimed set. It then publishes the orders
 * whose ids are not in that set. The retry count and claimed set are read back from the state
 * holders, so calls in a row build on each other.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class RetryUnclaimedJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $claimStatesFlow;
    public final int $orderId;
    public final List $orders;
    public final MutableState $retryCountFlow;
    public final MutableState $statusFlow;
    public final MutableState $unclaimedFlow;

    public RetryUnclaimedJob(int orderId, List orders, MutableState statusFlow, MutableState retryCountFlow, MutableState claimStatesFlow, MutableState unclaimedFlow, Continuation continuation) {
        super(2, continuation);
        this.$orderId = orderId;
        this.$orders = orders;
        this.$statusFlow = statusFlow;
        this.$retryCountFlow = retryCountFlow;
        this.$claimStatesFlow = claimStatesFlow;
        this.$unclaimedFlow = unclaimedFlow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RetryUnclaimedJob(this.$orderId, this.$orders, this.$statusFlow, this.$retryCountFlow, this.$claimStatesFlow, this.$unclaimedFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RetryUnclaimedJob job = (RetryUnclaimedJob) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String message = LocalizationUtils.localize("something_went_wrong", null);
        this.$statusFlow.setValue(message);
        MutableState retryCountFlow = this.$retryCountFlow;
        // The held value must be a Number, or the cast throws.
        retryCountFlow.setValue(((Number) retryCountFlow.getValue()).intValue() + 1);
        MutableState claimStatesFlow = this.$claimStatesFlow;
        Set claimedIds = (Set) claimStatesFlow.getValue();
        Integer orderId = Integer.valueOf(this.$orderId);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(claimedIds, "<this>");
        // A new set is built and the old one is left unchanged. If orderId is already present, the
        // new set's contents equal the old ones.
        AbstractCollection updatedIds = new LinkedHashSet<>(kotlin.collections.MapsKt.mapCapacity(claimedIds.size() + 1));
        updatedIds.addAll((Collection) claimedIds);
        updatedIds.add(orderId);
        claimStatesFlow.setValue(updatedIds);
        Object remaining;
        // Under three attempts, $orders is filtered against the updated id set. From the third on,
        // the list becomes kotlin.collections.CollectionsKt.emptyList().
        if (((Number) retryCountFlow.getValue()).intValue() < 3) {
            // The count is read after the increment above. Counts 1 and 2 take this branch, and
            // the third call publishes an empty list.
            ArrayList arrayList = new ArrayList<>();
            remaining = arrayList;
            Iterator it = this.$orders.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                UnclaimedOrder unclaimedOrder = (UnclaimedOrder) next;
                // Reads the set stored just above, so the failed order drops out too. For orders 5
                // and 7, an empty claimed set and orderId 5, only order 7 remains.
                Set currentIds = (Set) claimStatesFlow.getValue();
                if (!currentIds.contains(Integer.valueOf(unclaimedOrder.id))) {
                    arrayList.add(next);
                }
            }
        } else {
            // Every order is hidden once the retries reach three.
            remaining = kotlin.collections.CollectionsKt.emptyList();
        }
        this.$unclaimedFlow.setValue(remaining);
        return Unit.INSTANCE;
    }
}
