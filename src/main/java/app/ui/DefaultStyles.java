package app.ui;

/**
 * Holds one shared constant, created once when the class loads.
 */
public abstract class DefaultStyles {
    public static final q0.b_2 defaultOption = new q0.b_2(-1470834708, g0.y4_2.q, false);
}
