package app.ui;

import app.settings.ui.ButtonLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the Launch Daemon (primaryStyle) and Kill Daemon (secondaryStyle)
 * button labels, ButtonLambda kinds 11 and 12, each built once in the static block.
 */
public abstract class ListStyles {
   public static final ComposableLambdaImpl secondaryStyle;
   public static final ComposableLambdaImpl primaryStyle;

   static {
      primaryStyle = new ComposableLambdaImpl(-112961555, false, ButtonLambda.LaunchDaemonButton);
      secondaryStyle = new ComposableLambdaImpl(56182220, false, ButtonLambda.KillDaemonButton);
   }
}
