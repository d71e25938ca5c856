package app.ui;

import app.ui.androidview.ViewBlockLambda;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the App Select screen's pieces, ViewBlockLambda variants 24 to 27
 * (the title, the top bar showing it, the search placeholder and the search icon), each built
 * once at class load.
 */
public abstract class AppSelectPieces {
   public static final ComposableLambdaImpl searchIcon;
   public static final ComposableLambdaImpl searchPlaceholder;
   public static final ComposableLambdaImpl title;
   public static final ComposableLambdaImpl topBar;

   static {
      ViewBlockLambda titleContent = ViewBlockLambda.VARIANT_24;
      title = new ComposableLambdaImpl(-783757654, false, titleContent);
      ViewBlockLambda topBarContent = ViewBlockLambda.VARIANT_25;
      topBar = new ComposableLambdaImpl(-989715131, false, topBarContent);
      ViewBlockLambda searchPlaceholderContent = ViewBlockLambda.VARIANT_26;
      searchPlaceholder = new ComposableLambdaImpl(1925041608, false, searchPlaceholderContent);
      ViewBlockLambda searchIconContent = ViewBlockLambda.VARIANT_27;
      searchIcon = new ComposableLambdaImpl(-160801207, false, searchIconContent);
   }
}
