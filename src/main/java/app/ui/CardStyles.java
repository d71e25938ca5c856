package app.ui;

import q0.b_2;

/**
 * One default card style, created once at class load from ContextReducer.KIND_0.
 */
public abstract class CardStyles {
   public static final b_2 defaultStyle;

   static {
      ContextReducer defaultContent = ContextReducer.KIND_0;
      defaultStyle = new b_2(-1817137059, defaultContent, false);
   }
}
