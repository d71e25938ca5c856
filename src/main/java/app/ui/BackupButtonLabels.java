package app.ui;

import app.settings.ui.ButtonLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the Backup and Restore button labels,
 * ButtonLambda kinds 9 and 10, each created once when the class loads.
 */
public abstract class BackupButtonLabels {
   public static final ComposableLambdaImpl backup;
   public static final ComposableLambdaImpl restore;

   static {
      backup = new ComposableLambdaImpl(-643117596, false, ButtonLambda.BackupButton);
      restore = new ComposableLambdaImpl(-52427493, false, ButtonLambda.RestoreButton);
   }
}
