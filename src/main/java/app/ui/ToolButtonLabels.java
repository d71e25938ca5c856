package app.ui;

import app.settings.ui.ButtonLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the tool screens' button labels, ButtonLambda kinds 21 to 27 in
 * order (refresh-rate overlay, power metrics overlay, NTSync checker, remove qgl config, Reset
 * EULA, remove config, Bench CPU Latency).
 */
public abstract class ToolButtonLabels {
    public static final ComposableLambdaImpl refreshRateOverlay = new ComposableLambdaImpl(-413850436, false, ButtonLambda.RefreshRateOverlayButton);
    public static final ComposableLambdaImpl powerMetricsOverlay = new ComposableLambdaImpl(1711013756, false, ButtonLambda.PowerMetricsOverlayButton);
    public static final ComposableLambdaImpl ntSyncChecker = new ComposableLambdaImpl(1795274045, false, ButtonLambda.NtSyncCheckerButton);
    public static final ComposableLambdaImpl removeQglConfig = new ComposableLambdaImpl(2041837377, false, ButtonLambda.RemoveQglConfigButton);
    public static final ComposableLambdaImpl resetEula = new ComposableLambdaImpl(482840607, false, ButtonLambda.ResetEulaButton);
    public static final ComposableLambdaImpl removeConfig = new ComposableLambdaImpl(-1207282114, false, ButtonLambda.RemoveConfigTapButton);
    public static final ComposableLambdaImpl benchCpuLatency = new ComposableLambdaImpl(1487131629, false, ButtonLambda.BenchCpuLatencyButton);
}
