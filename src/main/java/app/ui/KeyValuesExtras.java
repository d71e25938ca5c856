/*
 * Holds a key, a set of extras, an insertion-ordered set of KeyValue entries, and two flags that
 * default to state false and write true. putValue changes the first entry with a matching key or
 * appends a new one, and removeValues drops every entry with that key. equals, hashCode and
 * toString cover all five fields, so two holders are equal only when their sets hold equal
 * entries.
 */
package app.ui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class KeyValuesExtras {
    public final void removeValues(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // Removes every entry whose key equals the given one; if none match, the set is unchanged.
        kotlin.collections.CollectionsKt.removeAll((Iterable) this.values, (kotlin.jvm.functions.Function1<Object, Boolean>) item -> kotlin.jvm.internal.Intrinsics.areEqual(((KeyValue) item).key, key));
    }

    public final void putValue(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "Value");

        Set set = this.values;
        ArrayList matches = new ArrayList();
        for (Object item : set) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(((KeyValue) item).key, key)) {
                matches.add(item);
            }
        }
        // isEmpty is true when no entry has the key; a new entry is then appended at the end of
        // the insertion order.
        boolean isEmpty = !kotlin.collections.CollectionsKt.any(matches);
        if (!isEmpty) {
            ArrayList filtered = new ArrayList();
            for (Object item : set) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(((KeyValue) item).key, key)) {
                    filtered.add(item);
                }
            }

            // Only the first matching entry gets the new value. Other entries with the same
            // key keep theirs.
            KeyValue keyValue = ((KeyValue) kotlin.collections.CollectionsKt.first(filtered));

            // For example, with key "x" (hash 120) the value changing from "1" (hash 49) to "2"
            // (hash 50) moves the entry's hash from 3769 to 3770.
            keyValue.value = value;
            // The new value changes the entry's hash, so the set is refilled in the same order.
            ArrayList entries = new ArrayList(set);
            set.clear();
            // If the edited entry now equals another entry, re-adding in order keeps only the
            // first of the two.
            set.addAll(entries);
        } else {
            KeyValue keyValue = new KeyValue();

            keyValue.key = key;
            keyValue.value = value;

            set.add(keyValue);
        }
    }

    public final String getKey() {
        return this.key;
    }

    public final Set<KeyValue> getValues() {
        return this.values;
    }

    public final void setKey(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "<set-?>");

        this.key = key;
    }

    public final void setState(boolean state) {
        this.state = state;
    }

    public final void setWrite(boolean write) {
        this.write = write;
    }

    /**
     * A fresh holder has an empty key, two empty sets, state false and write true.
     */
    public KeyValuesExtras() {
        Set extras = new LinkedHashSet();
        Set<KeyValue> values = new LinkedHashSet<>();

        this.key = "";
        this.extras = extras;
        this.values = values;
        this.state = false;
        this.write = true;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;

        if (!(other instanceof KeyValuesExtras)) return false;

        KeyValuesExtras other2 = (KeyValuesExtras) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.key, other2.key)) return false;

        // Set equality ignores order, so holders whose entries were added in different orders
        // still compare equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.extras, other2.extras)) {
            return false;
        } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.values, other2.values)) {
            return false;
        } else if (this.state != other2.state) {
            return false;
        } else if (this.write != other2.write) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int i = ((this.key.hashCode() * 31) + this.extras.hashCode()) * 31;
        int i2 = this.values.hashCode();
        int i3 = (this.state ? 1 : 0);
        int i4 = (this.write ? 1 : 0);

        // For example, a fresh holder gives i = 0, i2 = 0 and i3 = 0, then ((0+0)*31 + 0)*31 + 1 =
        // 1.
        return (((((i + i2) * 31) + i3) * 31) + i4);
    }

    @Override
    public final String toString() {
        return "KeyValuesExtras(key=" + this.key + ", extras=" + this.extras + ", values=" + this.values + ", state=" + this.state + ", write=" + this.write + ")";
    }

    public String key;

    public final Set extras;

    public final Set<KeyValue> values;

    public boolean state;

    public boolean write;
}
