package app.ui;

/**
 * Only publishes an error naming the file, e.g. mainFile "a.bin" gives "Error: No main file for
 * a.bin".
 */
public final class MissingMainFileJob extends k8.i_2 implements q8.e_2 {
    public final String mainFile;
    public final i0.c1_2 text;

    public MissingMainFileJob(String fileName, i0.c1_2 out, i8.d_2 c) {
        super(2, c);
        this.mainFile = fileName;
        this.text = out;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MissingMainFileJob) k((z8.v_2) p1, (i8.d_2) p2))
            .n(e8.k_2.a);
    }

    @Override
    public final i8.d_2 k(Object value, i8.d_2 p2) {
        return new MissingMainFileJob(this.mainFile, this.text, p2);
    }

    @Override
    public final Object n(Object result) {
        j8.a_2 state = j8.a_2.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        
        String message = "Error: No main file for " + this.mainFile;
        
        this.text.setValue(message);
        
        return e8.k_2.a;
    }
}
