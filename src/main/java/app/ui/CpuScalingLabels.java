package app.ui;

import app.ui.androidview.ViewBlockLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the CPU manager's labels (CpuManagerSection), ViewBlockLambda variants 28
 * (defaultFrequency, the localized "default_br": a frequency domain's choice of none) and 29
 * (topAppAffinity, "Top App Affinity"), each built once at class load.
 */
public abstract class CpuScalingLabels {
   public static final ComposableLambdaImpl topAppAffinity;
   public static final ComposableLambdaImpl defaultFrequency;

   static {
      defaultFrequency = new ComposableLambdaImpl(-1586375321, false, ViewBlockLambda.VARIANT_28);
      topAppAffinity = new ComposableLambdaImpl(-1279501203, false, ViewBlockLambda.VARIANT_29);
   }
}
