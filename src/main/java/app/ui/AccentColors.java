package app.ui;

/**
 * One accent entry, built like the ThemeColors entries with its own g0.y4_2 field.
 */
public abstract class AccentColors {

    public static final q0.b_2 brandAccent = new q0.b_2(-767392658, g0.y4_2.P, false);
}
