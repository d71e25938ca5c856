package app.ui;

import app.settings.ui.ButtonLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the Launch Daemon (launchDaemon) and Kill Daemon (killDaemon)
 * button labels, ButtonLambda kinds 11 and 12, each built once in the static block.
 */
public abstract class DaemonButtonLabels {
   public static final ComposableLambdaImpl killDaemon;
   public static final ComposableLambdaImpl launchDaemon;

   static {
      launchDaemon = new ComposableLambdaImpl(-112961555, false, ButtonLambda.LaunchDaemonButton);
      killDaemon = new ComposableLambdaImpl(56182220, false, ButtonLambda.KillDaemonButton);
   }
}
