package app.ui;

/**
 * Seventeen shared constants, each built once at class load from an int, a field of g0.y4_2 or
 * k2.h_2, and false. Letter suffixes follow declaration order only.
 */
public abstract class ThemeSettings {
    public static final q0.b_2 settingA = new q0.b_2(1893461430, g0.y4_2.r_3, false);
    public static final q0.b_2 settingB = new q0.b_2(-184700513, g0.y4_2.s, false);
    public static final q0.b_2 settingC = new q0.b_2(-972399750, g0.y4_2.t, false);
    public static final q0.b_2 settingD = new q0.b_2(239640462, k2.h_2.H, false);
    public static final q0.b_2 settingE = new q0.b_2(984406011, g0.y4_2.u, false);
    public static final q0.b_2 settingF = new q0.b_2(439533437, g0.y4_2.v, false);
    public static final q0.b_2 settingG = new q0.b_2(753389250, k2.h_2.I, false);
    public static final q0.b_2 settingH = new q0.b_2(480952963, k2.h_2.J, false);
    public static final q0.b_2 settingI = new q0.b_2(-1517583649, k2.h_2.K, false);
    public static final q0.b_2 settingJ = new q0.b_2(-433921592, k2.h_2.z, false);
    public static final q0.b_2 settingK = new q0.b_2(641186041, k2.h_2.A, false);
    public static final q0.b_2 settingL = new q0.b_2(-494150900, k2.h_2.B, false);
    public static final q0.b_2 settingM = new q0.b_2(-1757574098, k2.h_2.C, false);
    public static final q0.b_2 settingN = new q0.b_2(784147289, k2.h_2.D, false);
    public static final q0.b_2 settingO = new q0.b_2(161295638, k2.h_2.E, false);
    public static final q0.b_2 settingP = new q0.b_2(1576983681, k2.h_2.F, false);
    public static final q0.b_2 settingQ = new q0.b_2(-444053402, k2.h_2.G, false);
}
