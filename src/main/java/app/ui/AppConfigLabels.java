/*
 * Wraps the per-app config screen's label and button content in Compose lambdas that AppPanel
 * passes to its dropdown rows and dialogs. Each field pairs a fixed integer key with tracked set
 * to false and one prebuilt ButtonLambda or ViewBlockLambda block. All fields are created once,
 * when the class loads.
 */
package app.ui;

import app.settings.ui.ButtonLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.ui.androidview.ViewBlockLambda;

/**
 * A composable-lambda holder: the per-app config screen's labels, ButtonLambda kinds 4 to 8 (Save,
 * Delete Config, OK, Delete, Cancel) and ViewBlockLambda variants 12 to 23 (alert titles, the
 * delete confirmation, the library and driver labels and the menus' default items).
 */
public abstract class AppConfigLabels {
    public static final ComposableLambdaImpl save = new ComposableLambdaImpl(1893461430, false, ButtonLambda.SaveButton);
    public static final ComposableLambdaImpl deleteConfig = new ComposableLambdaImpl(-184700513, false, ButtonLambda.DeleteConfigButton);
    public static final ComposableLambdaImpl ok = new ComposableLambdaImpl(-972399750, false, ButtonLambda.OkButton);
    /**
     * AppPanel's one-button message dialog uses this as its title, the dialog that Save opens when
     * its checks fail.
     */
    public static final ComposableLambdaImpl alertTitle = new ComposableLambdaImpl(239640462, false, ViewBlockLambda.VARIANT_20);
    public static final ComposableLambdaImpl delete = new ComposableLambdaImpl(984406011, false, ButtonLambda.DeleteTextButton);
    public static final ComposableLambdaImpl cancel = new ComposableLambdaImpl(439533437, false, ButtonLambda.CancelTextButton);
    /**
     * This title and the text in the next field fill the dialog that asks before a config is
     * deleted.
     */
    public static final ComposableLambdaImpl deleteAlertTitle = new ComposableLambdaImpl(753389250, false, ViewBlockLambda.VARIANT_21);
    public static final ComposableLambdaImpl deleteConfirmation = new ComposableLambdaImpl(480952963, false, ViewBlockLambda.VARIANT_22);
    public static final ComposableLambdaImpl methodDefault = new ComposableLambdaImpl(-1517583649, false, ViewBlockLambda.VARIANT_23);
    public static final ComposableLambdaImpl variableDefault = new ComposableLambdaImpl(-433921592, false, ViewBlockLambda.VARIANT_12);
    public static final ComposableLambdaImpl methodVariableDefault = new ComposableLambdaImpl(641186041, false, ViewBlockLambda.VARIANT_13);
    /**
     * FrameGenToggle labels the preset row with this.
     */
    public static final ComposableLambdaImpl preset = new ComposableLambdaImpl(-494150900, false, ViewBlockLambda.VARIANT_14);
    /**
     * showLibraries uses this as the library row's label in place of the plain title text, while
     * the row's button is still tagged with the localized title.
     */
    public static final ComposableLambdaImpl gameLib = new ComposableLambdaImpl(-1757574098, false, ViewBlockLambda.VARIANT_15);
    /**
     * VulkanDriverRow labels its row with this, and that row appears only when the config has a
     * "vkdriver" group.
     */
    public static final ComposableLambdaImpl vulkanDriver = new ComposableLambdaImpl(784147289, false, ViewBlockLambda.VARIANT_16);
    public static final ComposableLambdaImpl systemDriver = new ComposableLambdaImpl(161295638, false, ViewBlockLambda.VARIANT_17);
    public static final ComposableLambdaImpl gpuClockDefault = new ComposableLambdaImpl(1576983681, false, ViewBlockLambda.VARIANT_18);
    public static final ComposableLambdaImpl gpuUsageDefault = new ComposableLambdaImpl(-444053402, false, ViewBlockLambda.VARIANT_19);
}
