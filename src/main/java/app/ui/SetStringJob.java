package app.ui;

/**
 * Publishes the captured $status into $statusFlow. k copies the captured values into a fresh
 * instance for each continuation, and invoke runs n once.
 */
public final class SetStringJob extends k8.i_2 implements q8.e_2 {
    public final i0.c1_2 $statusFlow;
    public final String $status;

    public SetStringJob(String status, i0.c1_2 statusFlow, i8.d_2 continuation) {
        super(2, continuation);
        this.$status = status;
        this.$statusFlow = statusFlow;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new SetStringJob(this.$status, this.$statusFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetStringJob job = (SetStringJob) k((z8.v_2) scope, (i8.d_2) continuation);
        e8.k_2 unit = e8.k_2.a;
        job.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        this.$statusFlow.setValue(this.$status);
        return e8.k_2.a;
    }
}
