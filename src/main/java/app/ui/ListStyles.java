package app.ui;

import app.settings.ui.y4_2;

import q0.b_2;

/**
 * Primary and secondary list styles, each built once in the static block.
 */
public abstract class ListStyles {
   public static final b_2 secondaryStyle;
   public static final b_2 primaryStyle;

   static {
      y4_2 primaryContent = y4_2.y;
      primaryStyle = new b_2(-112961555, primaryContent, false);
      y4_2 secondaryContent = y4_2.z;
      secondaryStyle = new b_2(56182220, secondaryContent, false);
   }
}
