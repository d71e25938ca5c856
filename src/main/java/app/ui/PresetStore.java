package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Presets are keyed by the text before the first ";" of their serialized form. They are stored one
 * per line under "user presets".
 */
public final class PresetStore {
    public final LinkedHashMap presets = new LinkedHashMap<>();

    public final void load(a.q_2 ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        LinkedHashMap presetMap = this.presets;
        // Cleared first, so when nothing is stored the store ends up empty.
        presetMap.clear();
        String stored = LocalizationUtils.readData(ctx, "user presets");
        if (stored != null) {
            List lines = y8.k_2.y1(stored, new String[]{"\n"}, 0, 6);
            presetMap.clear();
            for (String line : (List<String>) lines) {
                if (!kotlin.jvm.internal.Intrinsics.areEqual(line, "")) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "data");
                    // "name;key=value;key=value"
                    List strings = y8.k_2.y1(line, new String[]{";"}, 2, 2);
                    String name = (String) strings.get(0);
                    CpuPreset cpuPreset = new CpuPreset(name);
                    // Settings that do not split into exactly two parts are ignored.
                    if (strings.size() > 1) {
                        for (String setting : (List<String>) y8.k_2.y1((CharSequence) strings.get(1), new String[]{";"}, 0, 6)) {
                            List strings2 = y8.k_2.y1(setting, new String[]{"="}, 2, 2);
                            if (strings2.size() == 2) {
                                cpuPreset.unparse((String) strings2.get(0), (String) strings2.get(1));
                            }
                        }
                    }
                    // A later line with the same name replaces the earlier preset while keeping
                    // the earlier position.
                    presetMap.put(y8.k_2.y1(cpuPreset.serialize(), new String[]{";"}, 0, 6).get(0), cpuPreset);
                }
            }
        }
    }

    public final void save(a.q_2 ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        Iterable values = (Iterable) this.presets.values();
        ArrayList serialized = new ArrayList<>(f8.m_2.V1(values));
        for (CpuPreset preset : (Iterable<CpuPreset>) values) {
            serialized.add(preset.serialize());
        }
        Iterator it = serialized.iterator();
        String data = "";
        while (it.hasNext()) {
            // Every line, including the last, ends with "\n". On load the trailing empty piece is
            // skipped as a blank line.
            data = data + (String) it.next() + "\n";
        }
        LocalizationUtils.writeData(ctx, "user presets", data);
    }

    public final void storePreset(CpuPreset preset) {
        this.presets.put(y8.k_2.y1(preset.serialize(), new String[]{";"}, 0, 6).get(0), preset);
    }
}
