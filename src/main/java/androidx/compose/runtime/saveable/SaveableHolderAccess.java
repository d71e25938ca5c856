package androidx.compose.runtime.saveable;

/**
 * Reaches rememberSaveable's SaveableHolder, which runtime-saveable keeps package-private: its update
 * is what the holder's SideEffect runs after each composition, and its saver and value are what its
 * value provider saves.
 */
public final class SaveableHolderAccess {
    private SaveableHolderAccess() {
    }

    /** Calls SaveableHolder.update on [holder], which must be a SaveableHolder. */
    @SuppressWarnings("unchecked")
    public static void update(Object holder, Saver<Object, Object> saver, SaveableStateRegistry registry, String key, Object value, Object[] inputs) {
        ((SaveableHolder<Object>) holder).update(saver, registry, key, value, inputs);
    }

    /**
     * The saver of [holder], which must be a SaveableHolder. The holder keeps it private and reaches it
     * through a synthetic accessor, which only reflection can call.
     */
    @SuppressWarnings("unchecked")
    public static Saver<Object, Object> saver(Object holder) throws ReflectiveOperationException {
        return (Saver<Object, Object>) SaveableHolder.class.getMethod("access$getSaver$p", SaveableHolder.class).invoke(null, holder);
    }

    /** The value of [holder], which must be a SaveableHolder, through its synthetic accessor as [saver]. */
    public static Object value(Object holder) throws ReflectiveOperationException {
        return SaveableHolder.class.getMethod("access$getValue$p", SaveableHolder.class).invoke(null, holder);
    }
}
