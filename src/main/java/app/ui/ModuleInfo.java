/*
 * A mutable record of a module's package name, label and tag list, each starting empty rather than
 * null. The setters reject null through Kotlin's parameter check. getTags returns the live list,
 * so callers that add to it change this object.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class ModuleInfo {
   public List<KeyValue> tags;
   public String packageName;
   public String label;

   public ModuleInfo() {
      this.tags = new ArrayList<>();
      this.packageName = "";
      this.label = "";
   }

   public final List<KeyValue> getTags() {
      return this.tags;
   }

   public final String getPackageName() {
      return this.packageName;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setPackageName(String packageName) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(packageName, "<set-?>");
      this.packageName = packageName;
   }

   public final void setLabel(String label) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(label, "<set-?>");
      this.label = label;
   }
}
