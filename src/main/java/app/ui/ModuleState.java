package app.ui;

import f8.w_2;

public final class ModuleState {
   public String displayName;
   public ModuleVersion moduleVersion;

   /**
    * Starts with an empty name and version 0.0.0 with an empty build type. The version can only be
    * replaced by assigning the field directly.
    */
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
      w_2.L(displayName, "<set-?>");
      this.displayName = displayName;
   }
}
