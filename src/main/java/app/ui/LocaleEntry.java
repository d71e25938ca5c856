/*
 * Holds four non-null strings with value equality. The constructor throws as soon as any argument
 * is null.
 */
package app.ui;

public final class LocaleEntry {
    public final String filename;
    public final String shortName;
    public final String name;
    public final String type;

    public LocaleEntry(String filename, String shortName, String name, String type) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filename, "filename");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(shortName, "shortName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
        this.filename = filename;
        this.shortName = shortName;
        this.name = name;
        this.type = type;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocaleEntry)) {
            return false;
        }
        LocaleEntry localeEntry = (LocaleEntry) other;
        // Two entries are equal only when all four fields match.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.filename, localeEntry.filename) && kotlin.jvm.internal.Intrinsics.areEqual(this.shortName, localeEntry.shortName) && kotlin.jvm.internal.Intrinsics.areEqual(this.name, localeEntry.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.type, localeEntry.type);
    }

    public final int hashCode() {
        // This is ((filename·31 + shortName)·31 + name)·31 + type, with int overflow wrapping.
        // Equal entries therefore always hash alike.
        return this.type.hashCode() + ((this.name.hashCode() + ((this.shortName.hashCode() + (this.filename.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        // Gives text in the form LocaleEntry(filename=…, shortName=…, name=…, type=…) with the raw
        // field values.
        return "LocaleEntry(filename=" + this.filename + ", shortName=" + this.shortName + ", name=" + this.name + ", type=" + this.type + ')';
    }
}
