package app.ui;

/**
 * Hands a new UpdateCheckCoroutine to $coroutineScope, not to the scope this job runs in. It
 * shares the same four state holders, and $this_AccountCenterHeader is passed through as the
 * activity.
 */
public final class LaunchJob extends k8.i_2 implements q8.e_2 {
    public final i0.c1_2 $claimStatesFlow;
    public final z8.v_2 $coroutineScope;
    public final a.q_2 $this_AccountCenterHeader;
    public final i0.c1_2 $retryCountFlow;
    public final i0.c1_2 $statusFlow;
    public final i0.c1_2 $unclaimedFlow;

    public LaunchJob(z8.v_2 coroutineScope, a.q_2 activity, i0.c1_2 statusFlow, i0.c1_2 retryCountFlow, i0.c1_2 claimStatesFlow, i0.c1_2 unclaimedFlow, i8.d_2 continuation) {
        super(2, continuation);
        this.$coroutineScope = coroutineScope;
        this.$this_AccountCenterHeader = activity;
        this.$statusFlow = statusFlow;
        this.$retryCountFlow = retryCountFlow;
        this.$claimStatesFlow = claimStatesFlow;
        this.$unclaimedFlow = unclaimedFlow;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new LaunchJob(this.$coroutineScope, this.$this_AccountCenterHeader, this.$statusFlow, this.$retryCountFlow, this.$claimStatesFlow, this.$unclaimedFlow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LaunchJob job = (LaunchJob) k((z8.v_2) scope, (i8.d_2) continuation);
        e8.k_2 unit = e8.k_2.a;
        job.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Null is passed as the continuation because the new coroutine body does not resume this
        // one.
        UpdateCheckCoroutine updateCheck = new UpdateCheckCoroutine(this.$this_AccountCenterHeader, this.$statusFlow, this.$retryCountFlow, this.$claimStatesFlow, this.$unclaimedFlow, null);
        f8.w_2.F0(this.$coroutineScope, null, 0, updateCheck, 3);
        return e8.k_2.a;
    }
}
