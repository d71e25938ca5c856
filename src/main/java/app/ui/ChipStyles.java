package app.ui;

import app.ui.androidview.h_2;

import q0.b_2;

/**
 * Selected and unselected chip styles, each built once at class load.
 */
public abstract class ChipStyles {
   public static final b_2 unselectedStyle;
   public static final b_2 selectedStyle;

   static {
      h_2 selectedContent = h_2.P;
      selectedStyle = new b_2(-1586375321, selectedContent, false);
      h_2 unselectedContent = h_2.Q;
      unselectedStyle = new b_2(-1279501203, unselectedContent, false);
   }
}
