package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the faded back-arrow label, created once at class load from
 * ContextReducer.KIND_0.
 */
public abstract class BackArrowLabel {
   public static final ComposableLambdaImpl backArrow;

   static {
      backArrow = new ComposableLambdaImpl(-1817137059, false, ContextReducer.Companion.getKIND_0());
   }
}
