package app.ui;

import java.util.List;

/**
 * Publishes the captured $items into $itemsFlow. k copies the captured values into a fresh
 * instance for each continuation, and invoke runs n once.
 */
public final class SetListJob extends k8.i_2 implements q8.e_2 {
    public final List $items;
    public final i0.c1_2 $itemsFlow;

    public SetListJob(List items, i0.c1_2 itemsFlow, i8.d_2 continuation) {
        super(2, continuation);
        this.$items = items;
        this.$itemsFlow = itemsFlow;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new SetListJob(this.$items, this.$itemsFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetListJob job = (SetListJob) k((z8.v_2) scope, (i8.d_2) continuation);
        e8.k_2 unit = e8.k_2.a;
        job.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        this.$itemsFlow.setValue(this.$items);
        return e8.k_2.a;
    }
}
