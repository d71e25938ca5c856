/*
 * Holds a named set of settings in insertion order and writes it as one line. The line is the
 * name, then each key=value pair, all joined by semicolons.
 */
package app.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CpuPreset {
    public final String presetName;
    public final LinkedHashMap<String, String> settings;

    public CpuPreset(String presetName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presetName, "presetName");
        this.presetName = presetName;
        this.settings = new LinkedHashMap<>();
    }

    public final String serialize() {
        LinkedHashMap linkedHashMap = this.settings;
        ArrayList arrayList = new ArrayList<>(linkedHashMap.size());
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            arrayList.add((String) entry.getKey() + "=" + (String) entry.getValue());
        }
        String joined = String.join(";", arrayList);
        // For name "perf" with a=1 then b=2 this gives "perf;a=1;b=2". With no settings the join
        // is empty, giving "perf;".
        return this.presetName + ";" + joined;
    }

    public final void put(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        // Putting an existing key replaces its value but keeps the key's first position.
        this.settings.put(key, value);
    }
}
