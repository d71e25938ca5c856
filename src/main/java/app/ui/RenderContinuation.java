package app.ui;

public final class RenderContinuation extends k8.c_2 {
    public Object result;

    public int labelState;

    public Object input;

    public i0.c1_2 resultState;

    @Override
    public final Object n(Object value) {
        this.input = value;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the low 31 bits of labelState
        // unchanged.
        this.labelState |= Integer.MIN_VALUE;

        return f8.w_2.b(null, null, null, null, null, null, null, null, null, null, null, null, this);
    }

    protected RenderContinuation() {
        super(null);
    }
}
