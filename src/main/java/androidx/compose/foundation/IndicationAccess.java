package androidx.compose.foundation;

/** Reaches DefaultDebugIndication, which foundation keeps private to its file: LocalIndication's default. */
public final class IndicationAccess {
    private IndicationAccess() {
    }

    public static IndicationNodeFactory defaultIndication() {
        return DefaultDebugIndication.INSTANCE;
    }
}
