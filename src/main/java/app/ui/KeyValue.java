/*
 * Holds a mutable pair of strings with value equality: equals and hashCode both use key and value.
 * Changing either field while the object sits in a hash set leaves it in the wrong bucket, which
 * is why KeyValuesExtras refills its set after editing a value. The no-argument constructor gives
 * two empty strings, and the constructor and setters reject null.
 */
package app.ui;

public final class KeyValue {

    public String key;
    public String value;

    public KeyValue() {
        this("", "");
    }

    public KeyValue(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");

        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setKey(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "<set-?>");

        this.key = key;
    }

    public final void setValue(String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "<set-?>");

        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof KeyValue)) return false;

        KeyValue other2 = (KeyValue) other;

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.key, other2.key)) {
            return false;
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.value, other2.value)) {
           return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, key "a" (hash 97) and value "" (hash 0) give 97*31 + 0 = 3007.
        return ((this.key.hashCode() * 31) + this.value.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("KeyValue(key=").append(this.key);

        stringBuilder.append(", value=");

        return stringBuilder.append(this.value).append(')').toString();
    }
}
