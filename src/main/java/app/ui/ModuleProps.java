/*
 * An immutable value holding a module's id, version, description, optional name, version code,
 * author, update JSON and meta-module flag. equals compares all eight fields in declaration order
 * with null-aware comparison. hashCode folds them with the factor 31, and toString prints them in
 * the same order.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ModuleProps {
   public final String id;
   public final String version;
   public final String description;
   public final String name;
   public final Integer versionCode;
   public final String author;
   public final String updateJson;
   public final Boolean metaModule;

   public ModuleProps(String id, String version, String description, String name, Integer versionCode, String author, String updateJson, Boolean metaModule) {
      this.id = id;
      this.version = version;
      this.description = description;
      this.name = name;
      this.versionCode = versionCode;
      this.author = author;
      this.updateJson = updateJson;
      this.metaModule = metaModule;
   }

   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof ModuleProps)) {
         return false;
      } else {
         ModuleProps other = (ModuleProps)object;
         // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals, so a null
         // field never matches a non-null one.
         if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
         } else if (!Intrinsics.areEqual(this.version, other.version)) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, other.description)) {
            return false;
         } else if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
         } else if (!Intrinsics.areEqual(this.versionCode, other.versionCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.author, other.author)) {
            return false;
         } else if (!Intrinsics.areEqual(this.updateJson, other.updateJson)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.metaModule, other.metaModule);
         }
      }
   }

   public final int hashCode() {
      // hashCode needs id, version and description to be non-null, since a null one throws
      // NullPointerException here; each later field adds 0 when null.
      int result = this.id.hashCode() * 31;
      result = (this.version.hashCode() + result) * 31;
      result = (this.description.hashCode() + result) * 31;
      String name = this.name;
      // Example: with every later field null, each step only multiplies by 31, giving ((id*31 +
      // version)*31 + description)*31^5 in wrapping int arithmetic.
      result = (result + (name == null ? 0 : name.hashCode())) * 31;
      Integer versionCode = this.versionCode;
      result = (result + (versionCode == null ? 0 : versionCode.hashCode())) * 31;
      String author = this.author;
      result = (result + (author == null ? 0 : author.hashCode())) * 31;
      String updateJson = this.updateJson;
      result = (result + (updateJson == null ? 0 : updateJson.hashCode())) * 31;
      Boolean metaModule = this.metaModule;
      return result + (metaModule != null ? metaModule.hashCode() : 0);
   }

   /**
    * Null fields print as the text null, as in ModuleProps(id=a, version=1, ..., metaModule=null).
    */
   public final String toString() {
      StringBuilder builder = new StringBuilder("ModuleProps(id=");
      builder.append(this.id);
      builder.append(", version=");
      builder.append(this.version);
      builder.append(", description=");
      builder.append(this.description);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", versionCode=");
      builder.append(this.versionCode);
      builder.append(", author=");
      builder.append(this.author);
      builder.append(", updateJson=");
      builder.append(this.updateJson);
      builder.append(", metaModule=");
      builder.append(this.metaModule);
      builder.append(")");
      return builder.toString();
   }
}
