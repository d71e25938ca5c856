package app.ui;

/**
 * There is one static store and one enabled flag per process, and enabled starts false.
 * The store holds the user presets; enabled is set once the store has been loaded, so the preset
 * list reads the text store only once per process.
 */
public abstract class LicenseSettings {

    public static final PresetStore store = new PresetStore();
    public static boolean enabled;
    /** The name of the preset opened for editing in PresetCreator; null when a new one is made. */
    public static String selected;
}
