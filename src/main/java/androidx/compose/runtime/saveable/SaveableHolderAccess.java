package androidx.compose.runtime.saveable;

/**
 * Reaches rememberSaveable's SaveableHolder, which runtime-saveable keeps package-private: its update
 * is what the holder's SideEffect runs after each composition.
 */
public final class SaveableHolderAccess {
    private SaveableHolderAccess() {
    }

    /** Calls SaveableHolder.update on [holder], which must be a SaveableHolder. */
    @SuppressWarnings("unchecked")
    public static void update(Object holder, Saver<Object, Object> saver, SaveableStateRegistry registry, String key, Object value, Object[] inputs) {
        ((SaveableHolder<Object>) holder).update(saver, registry, key, value, inputs);
    }
}
