package app.ui;

import app.settings.ui.y4_2;

import q0.b_2;

/**
 * Filled and outlined button styles, each created once when the class loads.
 */
public abstract class ButtonStyles {
   public static final b_2 filledStyle;
   public static final b_2 outlinedStyle;

   static {
      y4_2 filledContent = y4_2.w;
      filledStyle = new b_2(-643117596, filledContent, false);
      y4_2 outlinedContent = y4_2.x;
      outlinedStyle = new b_2(-52427493, outlinedContent, false);
   }
}
