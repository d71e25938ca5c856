package app.ui;

/**
 * Returns whatever run_bench returns as this step's result, with no handling of its errors.
 */
public final class RunBenchmarkJob extends k8.i_2 implements q8.e_2 {
    public RunBenchmarkJob(i8.d_2 p1) {
        super(2, p1);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RunBenchmarkJob) k((z8.v_2) p1, (i8.d_2) p2))
            .n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 p2) {
        return new RunBenchmarkJob(p2);
    }

    @Override
    public final Object n(Object result) {
        j8.a_2 state = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        return o7.q_2.o.run_bench();
    }
}
