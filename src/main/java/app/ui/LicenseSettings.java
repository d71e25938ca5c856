package app.ui;

/**
 * There is one static store and one enabled flag per process, and enabled starts false.
 */
public abstract class LicenseSettings {

    public static final PresetStore store = new PresetStore();
    public static boolean enabled;
}
