package app.ui;

/**
 * Each entry pairs its own int with a distinct g0.y4_2 field, and the last argument is false in
 * every entry.
 */
public abstract class ThemeColors {
    public static final q0.b_2 surface = new q0.b_2(1376102451, g0.y4_2.B, false);
    public static final q0.b_2 onSurface = new q0.b_2(-108953100, g0.y4_2.C, false);
    public static final q0.b_2 primaryContainer = new q0.b_2(-1594008651, g0.y4_2.D, false);
    public static final q0.b_2 secondary = new q0.b_2(-381897138, g0.y4_2.E, false);
    public static final q0.b_2 tertiary = new q0.b_2(-269152457, g0.y4_2.F, false);
    public static final q0.b_2 outline = new q0.b_2(1628092555, g0.y4_2.G, false);
    public static final q0.b_2 errorColor = new q0.b_2(1321678064, g0.y4_2.H, false);
}
