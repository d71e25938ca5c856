package app.ui;

public abstract class AppState {
    public static boolean loaded;
    public static boolean finished;
    public static String message = "";
    /** Set when the licence key must be entered again: the main menu then opens AccountsKey. */
    public static boolean pendingReset;
    /**
     * Captured when the class is first initialized, not at some later start event.
     */
    public static long timestamp = System.currentTimeMillis();
}
