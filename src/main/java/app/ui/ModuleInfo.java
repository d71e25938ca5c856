package app.ui;

import f8.w_2;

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
      w_2.L(packageName, "<set-?>");
      this.packageName = packageName;
   }

   public final void setLabel(String label) {
      w_2.L(label, "<set-?>");
      this.label = label;
   }
}
