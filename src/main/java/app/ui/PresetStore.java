/*
 * Keeps user CPU presets in a map keyed by name. load rebuilds the map from the cached text "user
 * presets", and save writes the map back one serialized preset per line. storePreset only changes
 * memory, so save is needed to persist the change.
 */
package app.ui;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class PresetStore {
    public final LinkedHashMap<String, CpuPreset> presets = new LinkedHashMap<>();

    public final void load(android.content.Context ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        LinkedHashMap<String, CpuPreset> presetMap = this.presets;
        presetMap.clear();
        // A null read leaves the map empty.
        String stored = LocalizationUtils.readCachedFile(ctx, "user presets");
        if (stored != null) {
            List lines = kotlin.text.StringsKt.split(stored, new String[]{"\n"}, false, 0);
            presetMap.clear();
            for (String line : (List<String>) lines) {
                // Skips empty lines, including the one after the trailing newline that save
                // writes.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(line, "")) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "data");
                    // "name;key=value;key=value"
                    List strings = kotlin.text.StringsKt.split(line, new String[]{";"}, false, 2);
                    String name = (String) strings.get(0);
                    CpuPreset cpuPreset = new CpuPreset(name);
                    if (strings.size() > 1) {
                        for (String setting : (List<String>) kotlin.text.StringsKt.split((CharSequence) strings.get(1), new String[]{";"}, false, 0)) {
                            List strings2 = kotlin.text.StringsKt.split(setting, new String[]{"="}, false, 2);
                            // A setting without "=" is dropped. "a=1=2" becomes key "a" with value
                            // "1=2".
                            if (strings2.size() == 2) {
                                cpuPreset.put((String) strings2.get(0), (String) strings2.get(1));
                            }
                        }
                    }
                    // The key is the serialized text before the first semicolon. That is the name,
                    // unless the name itself has a semicolon: "x;y" is keyed "x". A repeated name
                    // replaces the earlier preset.
                    presetMap.put(kotlin.text.StringsKt.split(cpuPreset.serialize(), new String[]{";"}, false, 0).get(0), cpuPreset);
                }
            }
        }
    }

    public final void save(android.content.Context ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        Iterable values = (Iterable) this.presets.values();
        ArrayList serialized = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(values, 10));
        for (CpuPreset preset : (Iterable<CpuPreset>) values) {
            serialized.add(preset.serialize());
        }
        Iterator it = serialized.iterator();
        String data = "";
        while (it.hasNext()) {
            // Every line ends in a newline, and an empty map writes "".
            data = data + (String) it.next() + "\n";
        }
        LocalizationUtils.writeCachedFile(ctx, "user presets", data);
    }

    public final void storePreset(CpuPreset preset) {
        // Keyed the same way as in load, so a preset with an existing name replaces the old one in
        // the old one's position.
        this.presets.put(kotlin.text.StringsKt.split(preset.serialize(), new String[]{";"}, false, 0).get(0), preset);
    }
}
