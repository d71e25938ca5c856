package app.ui;

import app.ui.androidview.h_2;

import q0.b_2;

/**
 * Four fixed toggle styles, each built once at class load from an integer and its content. The
 * fields are final and never reassigned.
 */
public abstract class ToggleStyles {
   public static final b_2 pressedStyle;
   public static final b_2 hoveredStyle;
   public static final b_2 enabledStyle;
   public static final b_2 disabledStyle;

   static {
      h_2 enabledContent = h_2.L;
      enabledStyle = new b_2(-783757654, enabledContent, false);
      h_2 disabledContent = h_2.M;
      disabledStyle = new b_2(-989715131, disabledContent, false);
      h_2 hoveredContent = h_2.N;
      hoveredStyle = new b_2(1925041608, hoveredContent, false);
      h_2 pressedContent = h_2.O;
      pressedStyle = new b_2(-160801207, pressedContent, false);
   }
}
