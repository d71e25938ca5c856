package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ModuleInfo {
   public List tags;
   public String packageName;
   public String label;

   /**
    * Starts with an empty mutable tag list and empty strings. getTags returns this same list, so
    * changes made by callers show up here.
    */
   public ModuleInfo() {
      this.tags = (List)(new ArrayList());
      this.packageName = "";
      this.label = "";
   }

   public final List getTags() {
      return this.tags;
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setPackageName(String packageName) {
      Intrinsics.checkNotNullParameter(packageName, "<set-?>");
      this.packageName = packageName;
   }

   public final void setLabel(String label) {
      Intrinsics.checkNotNullParameter(label, "<set-?>");
      this.label = label;
   }
}
