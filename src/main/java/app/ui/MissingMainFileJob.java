/*
 * Writes an error text naming a file into a shared text state. It runs in one step with no
 * suspension. invoke builds a fresh instance through create that carries the same file name and
 * state.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MissingMainFileJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    /**
     * Inserted verbatim into the message; a null name would print as "null".
     */
    public final String mainFile;
    public final MutableState text;

    public MissingMainFileJob(String fileName, MutableState out, Continuation<?> c) {
        super(2, (Continuation<Object>) c);
        this.mainFile = fileName;
        this.text = out;
    }

    @Override
    public final Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        // create ignores the scope argument and copies both fields.
        return ((MissingMainFileJob) (Object) create(p1, p2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> p2) {
        return (Continuation) new MissingMainFileJob(this.mainFile, this.text, p2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        
        // Example: mainFile "index.md" gives "Error: No main file for index.md". The text is fixed
        // English and not passed through localize.
        String message = "Error: No main file for " + this.mainFile;
        
        // Readers of this MutableState, such as Compose UI, see the new text on their next read.
        this.text.setValue(message);
        
        return Unit.INSTANCE;
    }
}
