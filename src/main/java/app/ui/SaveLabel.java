package app.ui;

import app.settings.ui.ButtonLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the "Save" button label without a fallback text, ButtonLambda
 * kind 13, created once when the class loads.
 */
public abstract class SaveLabel {
   public static final ComposableLambdaImpl save;

   static {
      ButtonLambda saveContent = ButtonLambda.SaveDefaultButton;
      save = new ComposableLambdaImpl(-89938838, false, saveContent);
   }
}
