package app.ui;

import android.content.Context;

import app.core.Constants;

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
 * lines and fills the four state holders, setting $readyState last.
 */
public final class CpuStateLoader extends k8.i_2 implements q8.e_2 {
    public final String $key;
    public final i0.c1_2 $cacheState;
    public final i0.c1_2 $selectedState;
    public final i0.c1_2 $globalState;
    public final i0.c1_2 $readyState;
    public final a.q_2 $context;

    public CpuStateLoader(a.q_2 context, String key, i0.c1_2 cacheState, i0.c1_2 selectedState, i0.c1_2 globalState, i0.c1_2 readyState, i8.d_2 continuation) {
        super(2, continuation);
        this.$context = context;
        this.$key = key;
        this.$cacheState = cacheState;
        this.$selectedState = selectedState;
        this.$globalState = globalState;
        this.$readyState = readyState;
    }

    @Override
    public final i8.d_2 k(Object obj, i8.d_2 continuation) {
        return new CpuStateLoader(this.$context, this.$key, this.$cacheState, this.$selectedState, this.$globalState, this.$readyState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CpuStateLoader cpuStateLoader = (CpuStateLoader) k((z8.v_2) scope, (i8.d_2) continuation);
        e8.k_2 unit = e8.k_2.a;
        cpuStateLoader.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        try {
            j8.a_2 coroutineSingletons = j8.a_2.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            // The cpufreq policies are collected only once
            if (!SharedState.initialized) {
                // Cleared before refilling so a run that retries after an earlier null listing
                // cannot leave duplicate policies behind.
                ArrayList items = SharedState.items;
                items.clear();
                String emptyPolicies = Constants.EMPTY;
                String policyPaths = LocalizationUtils.lookupJoinedLogged("ls -d /sys/devices/system/cpu/cpufreq/policy*");
                if (policyPaths != null) {
                    Collection paths = y8.k_2.y1(policyPaths, new String[]{"\n"}, 0, 6);
                    List sortedPaths;
                    // Sorting is by the path text, not by number: "policy10" sorts before
                    // "policy2".
                    if (paths.size() <= 1) {
                        sortedPaths = kotlin.collections.CollectionsKt.toList(paths);
                    } else {
                        Object[] array = paths.toArray(new Comparable[0]);
                        Comparable[] comparables = (Comparable[]) array;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(comparables, "<this>");
                        if (comparables.length > 1) {
                            Arrays.sort(comparables);
                        }
                        sortedPaths = s8.a_2.V1(array);
                    }
                    for (String path : (List<String>) sortedPaths) {
                        Policy policy = new Policy(path);
                        int slashIndex = y8.k_2.k1(path, "/", 6);
                        String fileName = path;
                        // Without a slash the whole path is used as the file name.
                        if (slashIndex != -1) {
                            String substring = path.substring(slashIndex + 1, path.length());
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                            fileName = substring;
                        }
                        Integer policyNumber = y8.i_2.V0(y8.k_2.q1("policy", fileName));
                        // A file name whose number cannot be read gives revision 0.
                        policy.revision = policyNumber != null ? policyNumber.intValue() : 0;
                        String emptyCpus = Constants.EMPTY;
                        String cpuList = LocalizationUtils.lookupFirst(path + "/affected_cpus");
                        ArrayList cpus = policy.cpus;
                        if (cpuList != null) {
                            // Tokens that are not integers are skipped. A missing or empty
                            // affected_cpus leaves cpus empty, and the policy is then dropped
                            // below.
                            Iterator iterator = new y8.f_2("\\s+").a(cpuList).iterator();
                            while (iterator.hasNext()) {
                                Number cpu = y8.i_2.V0((String) iterator.next());
                                if (cpu != null) {
                                    cpus.add(Integer.valueOf(cpu.intValue()));
                                }
                            }
                        }
                        String emptyFrequencies = Constants.EMPTY;
                        String frequencyList = LocalizationUtils.lookupFirst(path + "/scaling_available_frequencies");
                        ArrayList frequencies = policy.frequencies;
                        if (frequencyList != null) {
                            Iterator iterator = new y8.f_2("\\s+").a(frequencyList).iterator();
                            while (iterator.hasNext()) {
                                Number frequency = y8.i_2.V0((String) iterator.next());
                                if (frequency != null) {
                                    // Sysfs cpufreq values are in kHz. Integer division stores
                                    // truncated MHz, e.g. 1804800 becomes 1804.
                                    frequencies.add(Integer.valueOf(frequency.intValue() / 1000));
                                }
                            }
                        }
                        String emptyBoost = Constants.EMPTY;
                        // Boost frequencies are appended to the same list after the regular ones.
                        // The list as a whole is therefore not sorted and may repeat a value.
                        String boostList = LocalizationUtils.lookupFirst(path + "/scaling_boost_frequencies");
                        if (boostList != null) {
                            Iterator iterator = new y8.f_2("\\s+").a(boostList).iterator();
                            while (iterator.hasNext()) {
                                Number frequency = y8.i_2.V0((String) iterator.next());
                                if (frequency != null) {
                                    frequencies.add(Integer.valueOf(frequency.intValue() / 1000));
                                }
                            }
                        }
                        if (!cpus.isEmpty()) {
                            items.add(policy);
                        }
                    }
                    // Set only when the listing returned text, so a null result is retried on the
                    // next run. An empty policy list is not retried.
                    SharedState.initialized = true;
                }
            }
            Context context = this.$context;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            LinkedHashMap configs = new LinkedHashMap<>();
            // glfg.d is copied into the cache dir so that it can be read without root
            File file = new File(context.getCacheDir(), "cpumgr_tmp.txt");
            String emptyCopy = Constants.EMPTY;
            // The cached file is never deleted here. If the copy fails, a file left by an earlier
            // run is still read.
            LocalizationUtils.fetch("cp /data/vendor/gpu/glfg.d " + file.getAbsolutePath());
            LocalizationUtils.fetch("chmod 666 " + file.getAbsolutePath());
            // When the file is absent, configs stays empty and every lookup below falls back to a
            // default AppConfig.
            if (file.exists()) {
                Charset charset = y8.a_2.a;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charset, "charset");
                ArrayList lines = new ArrayList<>();
                m1.b0_2 addLine = new m1.b0_2(16, lines);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
                try {
                    f8.p lineSequence = new f8.p(bufferedReader);
                    x8.i_2 sequence = lineSequence;
                    Iterator lineIterator = (!(sequence instanceof x8.a_2) ? new x8.a_2(lineSequence) : sequence).iterator();
                    while (lineIterator.hasNext()) {
                        addLine.invoke(lineIterator.next());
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
                    String trimmed = y8.k_2.I1(line).toString();
                    if (trimmed.length() > 0) {
                        // Blank lines are skipped. A later line with the same key replaces the
                        // earlier value but keeps the earlier position in the LinkedHashMap.
                        configs.put(y8.k_2.G1(trimmed, ";"), trimmed);
                    }
                }
            }
            this.$cacheState.setValue(configs);
            String key = this.$key;
            String configLine = (String) configs.get(key);
            // A missing entry yields a fresh AppConfig rather than null.
            AppConfig config = configLine != null ? f8.w_2.V0(configLine) : new AppConfig();
            this.$selectedState.setValue(config);
            String globalLine = (String) configs.get("global");
            AppConfig defaultConfig = new AppConfig();
            Boolean globalEnabled = (globalLine != null ? f8.w_2.V0(globalLine) : defaultConfig).enabled;
            i0.c1_2 globalState = this.$globalState;
            globalState.setValue(globalEnabled);
            // When the entry being edited is "global" itself, the flag is forced on whatever its
            // stored value says.
            if (kotlin.jvm.internal.Intrinsics.areEqual(key, "global")) {
                globalState.setValue(Boolean.TRUE);
            }
            Boolean ready = Boolean.TRUE;
            // Set after the other three states, so anything waiting on it sees them already
            // filled.
            this.$readyState.setValue(ready);
            return e8.k_2.a;
        } catch (Throwable thrown) {
            // Any failure propagates unchanged, and $readyState stays unset.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable leaves as is, checked or not. The return
        // type only lets callers write "throw".
        throw (T) thrown;
    }
}
