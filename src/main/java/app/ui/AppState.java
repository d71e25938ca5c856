package app.ui;

public abstract class AppState {
    public static boolean loaded;
    public static boolean finished;
    public static String message = "";
    /**
     * Captured when the class is first initialized, not at some later start event.
     */
    public static long timestamp = System.currentTimeMillis();
}
