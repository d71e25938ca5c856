package app.ui;

import app.ui.androidview.ViewBlockLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the App Select screen's pieces, ViewBlockLambda variants 24 to 27
 * (enabledStyle the title, disabledStyle the top bar showing it, hoveredStyle the search
 * placeholder, pressedStyle the search icon), each built once at class load.
 */
public abstract class ToggleStyles {
   public static final ComposableLambdaImpl pressedStyle;
   public static final ComposableLambdaImpl hoveredStyle;
   public static final ComposableLambdaImpl enabledStyle;
   public static final ComposableLambdaImpl disabledStyle;

   static {
      ViewBlockLambda enabledContent = ViewBlockLambda.VARIANT_24;
      enabledStyle = new ComposableLambdaImpl(-783757654, false, enabledContent);
      ViewBlockLambda disabledContent = ViewBlockLambda.VARIANT_25;
      disabledStyle = new ComposableLambdaImpl(-989715131, false, disabledContent);
      ViewBlockLambda hoveredContent = ViewBlockLambda.VARIANT_26;
      hoveredStyle = new ComposableLambdaImpl(1925041608, false, hoveredContent);
      ViewBlockLambda pressedContent = ViewBlockLambda.VARIANT_27;
      pressedStyle = new ComposableLambdaImpl(-160801207, false, pressedContent);
   }
}
