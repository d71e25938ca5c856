package app.ui;

import f8.w_2;

/**
 * Both texts start as empty strings, and each setter checks its argument before assigning it.
 */
public final class TextState {
   public String title;
   public String subtitle;

   public TextState() {
      this.title = "";
      this.subtitle = "";
   }

   public final void setTitle(String title) {
      w_2.L(title, "<set-?>");
      this.title = title;
   }

   public final void setSubtitle(String subtitle) {
      w_2.L(subtitle, "<set-?>");
      this.subtitle = subtitle;
   }
}
