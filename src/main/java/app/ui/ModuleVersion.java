/*
 * An immutable version number made of major, minor and build parts plus a build-type string, with
 * value equality over all four. equals checks the three numbers before the build type. hashCode
 * combines them in the same order with the factor 31, treating a null build type as 0.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleVersion {
   public final int major;
   public final int minor;
   public final int build;
   public final String buildType;

   public ModuleVersion(int major, int minor, int build, String buildType) {
      this.major = major;
      this.minor = minor;
      this.build = build;
      this.buildType = buildType;
   }

   public final int getBuild() {
      return this.build;
   }

   public final int getMinor() {
      return this.minor;
   }

   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof ModuleVersion)) {
         return false;
      } else {
         ModuleVersion other = (ModuleVersion)object;
         if (this.major != other.major) {
            return false;
         } else if (this.minor != other.minor) {
            return false;
         } else if (this.build != other.build) {
            return false;
         } else {
            return Intrinsics.areEqual(this.buildType, other.buildType);
         }
      }
   }

   public final int hashCode() {
      // Example: 1.2.3 with a null build type hashes to ((1*31 + 2)*31 + 3)*31 = 31806.
      int result = Integer.hashCode(this.major) * 31;
      int withMinor = (result + Integer.hashCode(this.minor)) * 31;
      int withBuild = (withMinor + Integer.hashCode(this.build)) * 31;
      String buildType = this.buildType;
      return withBuild + (buildType == null ? 0 : buildType.hashCode());
   }

   /**
    * For that same value the output is ModuleVersion(major=1, minor=2, build=3, buildType=null).
    */
   public final String toString() {
      return new StringBuilder("ModuleVersion(major=").append(this.major).append(", minor=").append(this.minor)
            .append(", build=").append(this.build).append(", buildType=").append(this.buildType).append(')').toString();
   }
}
