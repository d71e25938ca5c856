package app.ui;

import app.settings.ui.y4_2;

import q0.b_2;

/**
 * The single default slider style, created once when the class loads.
 */
public abstract class SliderStyles {
   public static final b_2 defaultStyle;

   static {
      y4_2 defaultContent = y4_2.A;
      defaultStyle = new b_2(-89938838, defaultContent, false);
   }
}
