package app.ui;

/**
 * These follow the ThemeColors pattern: a distinct int and g0.y4_2 field per entry, with the last
 * argument always false.
 */
public abstract class ContentColors {
    public static final q0.b_2 background = new q0.b_2(-413850436, g0.y4_2.I, false);
    public static final q0.b_2 onBackground = new q0.b_2(1711013756, g0.y4_2.J, false);
    public static final q0.b_2 card = new q0.b_2(1795274045, g0.y4_2.K, false);
    public static final q0.b_2 onCard = new q0.b_2(2041837377, g0.y4_2.L, false);
    public static final q0.b_2 border = new q0.b_2(482840607, g0.y4_2.M, false);
    public static final q0.b_2 muted = new q0.b_2(-1207282114, g0.y4_2.N, false);
    public static final q0.b_2 highlight = new q0.b_2(1487131629, g0.y4_2.O, false);
}
