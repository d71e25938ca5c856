package app.ui;

/**
 * Does not wait for the version check. It launches CheckVersionCoroutine and returns at once.
 */
public final class LaunchDaemonJob extends k8.i_2 implements q8.e_2 {
    public final z8.v_2 scope;
    public final i0.c1_2 statusState;
    public final i0.c1_2 stateFlag;

    public LaunchDaemonJob(z8.v_2 scope2, i0.c1_2 statusState2, i0.c1_2 stateFlag2, i8.d_2 c) {
        super(2, c);
        this.scope = scope2;
        this.statusState = statusState2;
        this.stateFlag = stateFlag2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LaunchDaemonJob) k((z8.v_2) p1, (i8.d_2) p2))
            .n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 p2) {
        return new LaunchDaemonJob(this.scope, this.statusState, this.stateFlag, p2);
    }

    @Override
    public final Object n(Object result) {
        j8.a_2 state = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        
        i0.c1_2 stFlag = this.stateFlag;
        i0.c1_2 statState = this.statusState;
        
        CheckVersionCoroutine coroutine = new CheckVersionCoroutine(statState, stFlag, null);
        // The launch uses the scope captured at construction, not the scope this step is invoked
        // with.
        f8.w_2.F0(this.scope, null, 0, coroutine, 3);
        
        return e8.k_2.a;
    }
}
