/*
 * A mutable title and subtitle pair, both starting as empty strings; each setter throws on null
 * through Kotlin's parameter check rather than storing it.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TextState {
   public String title;
   public String subtitle;

   public TextState() {
      this.title = "";
      this.subtitle = "";
   }

   public final void setTitle(String title) {
      Intrinsics.checkNotNullParameter(title, "<set-?>");
      this.title = title;
   }

   public final void setSubtitle(String subtitle) {
      Intrinsics.checkNotNullParameter(subtitle, "<set-?>");
      this.subtitle = subtitle;
   }
}
