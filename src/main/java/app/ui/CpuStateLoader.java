/*
 * Fills the shared CpuPolicies list from sysfs and then reads the frame-generation config. Each
 * policy path found by the shell listing becomes a Policy with its number, CPUs and frequencies,
 * and only policies with CPUs are kept. The config file is copied into the cache dir, and its
 * non-blank lines are keyed by the text before the first semicolon. That map drives the selected
 * config for key and the global enabled flag. Errors from any step are rethrown unchanged through
 * rethrow.
 */
package app.ui;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Coroutine body that collects the CPU frequency policies once per process, then loads the config
 * lines and fills the four state holders, setting readyState last.
 */
public final class CpuStateLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final MutableState cacheState;
    public final MutableState selectedState;
    public final MutableState globalState;
    public final MutableState readyState;
    public final ComponentActivity context;

    public CpuStateLoader(ComponentActivity context, String key, MutableState cacheState, MutableState selectedState, MutableState globalState, MutableState readyState, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.key = key;
        this.cacheState = cacheState;
        this.selectedState = selectedState;
        this.globalState = globalState;
        this.readyState = readyState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CpuStateLoader(this.context, this.key, this.cacheState, this.selectedState, this.globalState, this.readyState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CpuStateLoader cpuStateLoader = (CpuStateLoader) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body runs to completion inside invoke, and Unit is returned whatever invokeSuspend
        // gives back.
        cpuStateLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            kotlin.ResultKt.throwOnFailure(result);
            // The cpufreq policies are collected only once
            if (!CpuPolicies.initialized) {
                ArrayList items = CpuPolicies.items;
                // Clearing first means an earlier pass that stopped partway cannot leave duplicate
                // policies behind.
                items.clear();
                List<String> listing = LocalizationUtils.runCommand("ls -d /sys/devices/system/cpu/cpufreq/policy*");
                // No output at all counts as no answer.
                String policyPaths = listing.isEmpty() ? null : String.join("\n", listing);
                LocalizationUtils.log("cpufreq policies: " + policyPaths);
                if (policyPaths != null) {
                    Collection paths = StringsKt.split(policyPaths, new String[]{"\n"}, false, 0);
                    List sortedPaths;
                    if (paths.size() <= 1) {
                        sortedPaths = kotlin.collections.CollectionsKt.toList(paths);
                    } else {
                        // Paths are sorted as strings, so ".../policy10" comes before
                        // ".../policy2". The order of policy0, policy4 and policy7 is unchanged.
                        Object[] array = paths.toArray(new Comparable[0]);
                        Comparable[] comparables = (Comparable[]) array;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(comparables, "<this>");
                        if (comparables.length > 1) {
                            Arrays.sort(comparables);
                        }
                        sortedPaths = kotlin.collections.ArraysKt.asList(array);
                    }
                    for (String path : (List<String>) sortedPaths) {
                        Policy policy = new Policy(path);
                        // For ".../cpufreq/policy4" the part after the last slash is "policy4".
                        int slashIndex = path.lastIndexOf("/");
                        String fileName = path;
                        if (slashIndex != -1) {
                            String substring = path.substring(slashIndex + 1, path.length());
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                            fileName = substring;
                        }
                        // "policy4" loses its prefix and parses to 4.
                        Integer policyNumber = StringsKt.toIntOrNull(StringsKt.removePrefix(fileName, (CharSequence) "policy"));
                        // A file name whose number cannot be read gives number 0.
                        policy.number = policyNumber != null ? policyNumber.intValue() : 0;
                        String cpuList = LocalizationUtils.lookupPrimary("cat " + path + "/affected_cpus");
                        ArrayList cpus = policy.cpus;
                        if (cpuList != null) {
                            // Splitting on runs of whitespace can yield empty tokens, which
                            // toIntOrNull rejects and the loop skips. "0 1 2 3" gives CPUs 0, 1, 2
                            // and 3.
                            Iterator iterator = new Regex("\\s+").split(cpuList, 0).iterator();
                            while (iterator.hasNext()) {
                                Number cpu = StringsKt.toIntOrNull((String) iterator.next());
                                if (cpu != null) {
                                    cpus.add(Integer.valueOf(cpu.intValue()));
                                }
                            }
                        }
                        String frequencyList = LocalizationUtils.lookupPrimary("cat " + path + "/scaling_available_frequencies");
                        ArrayList frequencies = policy.frequencies;
                        if (frequencyList != null) {
                            Iterator iterator = new Regex("\\s+").split(frequencyList, 0).iterator();
                            while (iterator.hasNext()) {
                                Number frequency = StringsKt.toIntOrNull((String) iterator.next());
                                if (frequency != null) {
                                    // Integer division by 1000 truncates, so 1804800 becomes 1804.
                                    // sysfs cpufreq values are in kHz, so the list holds MHz.
                                    frequencies.add(Integer.valueOf(frequency.intValue() / 1000));
                                }
                            }
                        }
                        // Boost frequencies are appended after the regular ones in the same list,
                        // without sorting or removing duplicates.
                        String boostList = LocalizationUtils.lookupPrimary("cat " + path + "/scaling_boost_frequencies");
                        if (boostList != null) {
                            Iterator iterator = new Regex("\\s+").split(boostList, 0).iterator();
                            while (iterator.hasNext()) {
                                Number frequency = StringsKt.toIntOrNull((String) iterator.next());
                                if (frequency != null) {
                                    frequencies.add(Integer.valueOf(frequency.intValue() / 1000));
                                }
                            }
                        }
                        // A policy whose affected_cpus answer was missing or had no numbers is
                        // dropped.
                        if (!cpus.isEmpty()) {
                            items.add(policy);
                        }
                    }
                    // Set only once a listing was obtained, even if every policy was dropped.
                    CpuPolicies.initialized = true;
                }
            }
            Context context = this.context;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            LinkedHashMap configs = new LinkedHashMap<>();
            // glfg.d is copied into the cache dir so that it can be read without root
            File file = new File(context.getCacheDir(), "cpumgr_tmp.txt");
            LocalizationUtils.runCommand("cp /data/vendor/gpu/glfg.d " + file.getAbsolutePath());
            LocalizationUtils.runCommand("chmod 666 " + file.getAbsolutePath());
            // If the copy produced no file, configs stays empty, and the selected and global
            // configs below fall back to defaults.
            if (file.exists()) {
                Charset charset = kotlin.text.Charsets.UTF_8;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charset, "charset");
                ArrayList lines = new ArrayList<>();
                // All lines are read into memory first. The reader is closed on both the normal
                // path and the throwing path.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
                try {
                    Sequence lineSequence = kotlin.io.TextStreamsKt.lineSequence(bufferedReader);
                    Iterator lineIterator = SequencesKt.constrainOnce(lineSequence).iterator();
                    while (lineIterator.hasNext()) {
                        lines.add(lineIterator.next());
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(bufferedReader, e);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(bufferedReader, null);
                for (String line : (ArrayList<String>) lines) {
                    String trimmed = StringsKt.trim((CharSequence) line).toString();
                    // Blank lines are skipped. A line without a semicolon is keyed by the whole
                    // trimmed line, and a later line with the same key replaces the earlier one in
                    // the earlier one's position.
                    if (trimmed.length() > 0) {
                        configs.put(StringsKt.substringBefore(trimmed, ";", trimmed), trimmed);
                    }
                }
            }
            this.cacheState.setValue(configs);
            String key = this.key;
            String configLine = (String) configs.get(key);
            // A key with no line gets a default AppConfig.
            AppConfig config = configLine != null ? AppConfig.parse(configLine) : new AppConfig();
            this.selectedState.setValue(config);
            String globalLine = (String) configs.get("global");
            AppConfig defaultConfig = new AppConfig();
            Boolean globalEnabled = (globalLine != null ? AppConfig.parse(globalLine) : defaultConfig).getEnabled();
            MutableState globalState = this.globalState;
            globalState.setValue(globalEnabled);
            // When the selected key is "global" itself, the global flag is forced true, whatever
            // the global line says.
            if (kotlin.jvm.internal.Intrinsics.areEqual(key, "global")) {
                globalState.setValue(Boolean.TRUE);
            }
            Boolean ready = Boolean.TRUE;
            // readyState is written last, so anything waiting on it finds cache, selection and
            // global flag already set.
            this.readyState.setValue(ready);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Any failure propagates unchanged, and readyState stays unset.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable passes through unwrapped. The
        // RuntimeException return type only lets callers write throw, and the method never
        // returns.
        throw (T) thrown;
    }
}
