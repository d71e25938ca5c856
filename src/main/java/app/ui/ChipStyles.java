package app.ui;

import app.ui.androidview.ViewBlockLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the CPU manager's labels (CpuManagerSection), ViewBlockLambda variants 28
 * (selectedStyle, the localized "default_br": a frequency domain's choice of none) and 29
 * (unselectedStyle, "Top App Affinity"), each built once at class load.
 */
public abstract class ChipStyles {
   public static final ComposableLambdaImpl unselectedStyle;
   public static final ComposableLambdaImpl selectedStyle;

   static {
      ViewBlockLambda selectedContent = ViewBlockLambda.VARIANT_28;
      selectedStyle = new ComposableLambdaImpl(-1586375321, false, selectedContent);
      ViewBlockLambda unselectedContent = ViewBlockLambda.VARIANT_29;
      unselectedStyle = new ComposableLambdaImpl(-1279501203, false, unselectedContent);
   }
}
