/*
 * A mutable holder for a module's display name and version. It starts with an empty name and
 * version 0.0.0 with an empty build type; only the name has a setter, and that setter rejects
 * null.
 */
package app.ui;

/** A module as the app knows it: its name and version. */
public final class ModuleState {
   public String displayName;
   public ModuleVersion moduleVersion;

   public ModuleState() {
      this.displayName = "";
      this.moduleVersion = new ModuleVersion(0, 0, 0, "");
   }

   public final String getDisplayName() {
      return this.displayName;
   }

   public final ModuleVersion getModuleVersion() {
      return this.moduleVersion;
   }

   public final void setDisplayName(String displayName) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(displayName, "<set-?>");
      this.displayName = displayName;
   }
}
