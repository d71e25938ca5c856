package app.ui;

import app.settings.ui.ButtonLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the Backup (filledStyle) and Restore (outlinedStyle) button labels,
 * ButtonLambda kinds 9 and 10, each created once when the class loads.
 */
public abstract class ButtonStyles {
   public static final ComposableLambdaImpl filledStyle;
   public static final ComposableLambdaImpl outlinedStyle;

   static {
      ButtonLambda filledContent = ButtonLambda.BackupButton;
      filledStyle = new ComposableLambdaImpl(-643117596, false, filledContent);
      ButtonLambda outlinedContent = ButtonLambda.RestoreButton;
      outlinedStyle = new ComposableLambdaImpl(-52427493, false, outlinedContent);
   }
}
