/*
 * Bundles several deferred UI actions into one callable object. The private constructor stores
 * seven untyped slots, and invoke casts them to the types needed by the action that taskType
 * selects, so each caller must fill the slots in the layout that action reads. Action 0 forwards
 * to rememberSaveable's holder update. Action 1 checks a package's cached settings against a
 * DriverConfig and, when all checks pass, rebuilds and persists its entry. Actions 2 to 5 store or
 * clear one cached choice and update Compose state, and any other taskType applies a screen size
 * and density through wm commands.
 */
@file:Suppress("UNCHECKED_CAST")

package app.savedstate

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableHolderAccess
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import app.ui.CpuPreset
import app.ui.DriverConfig
import app.ui.KeyValue
import app.ui.LicenseSettings
import app.ui.LocalizationUtils
import app.ui.ModuleInfo
import android.widget.Toast
import kotlin.jvm.internal.Ref
import java.util.Locale
import java.io.Serializable

/**
 * Deferred UI action; [taskType] selects which action runs.
 */
class ConfigActions private constructor(val taskType: Int, val subject: Any?, val context: Any?, val key: Serializable?, val extra: Any?, val valueState: Any?, val outputState: Any?) : () -> Unit {

    /**
     * The three public constructors differ only in parameter order and types. Each one forwards to
     * the private constructor with taskType moved to the front, so one argument position can fill
     * a different slot depending on the constructor a caller picks.
     */
    constructor(subject: Any?, context: ComponentActivity, key: String, extra: String, valueState: MutableState<Any?>, outputState: MutableState<Any?>, taskType: Int) :
            this(taskType, subject, context, key, extra, valueState, outputState)

    /**
     * Untyped variant: extra comes before key in the argument list, but both still end up in their
     * own slots.
     */
    constructor(subject: Any?, context: Any?, extra: Any?, key: Serializable?, valueState: Any?, outputState: Any?, taskType: Int) :
            this(taskType, subject, context, key, extra, valueState, outputState)

    /**
     * In this variant key is the second argument and context the third, the reverse of the first
     * constructor.
     */
    constructor(subject: Any?, key: String, context: Any?, extra: Any?, valueState: MutableState<*>, outputState: MutableState<*>, taskType: Int) :
            this(taskType, subject, context, key, extra, valueState, outputState)

    /**
     * Casts happen inside each branch, so a slot of the wrong type throws ClassCastException only
     * when the branch reaches it, possibly after earlier steps of that branch have already run.
     */
    override fun invoke() {
        when(taskType){
            0 -> {
                // rememberSaveable's SaveableHolder (package-private in runtime-saveable): update
                // replaces the saver, value and inputs, and re-registers the holder when the
                // registry or the key changed.
                val holder = subject as Any
                // Slots are reused in this action: context carries the saver, extra the registry,
                // which may be null, outputState the inputs array, and valueState the new value,
                // which is passed on without a cast.
                val saver = context as Saver<Any?, Any>
                val registry = extra as SaveableStateRegistry?
                val key = this.key as String
                val inputs = outputState as Array<Any?>
                SaveableHolderAccess.update(holder, saver, registry, key, valueState, inputs)
            }
            // valueState serves as an error flag and outputState as the accumulated message text,
            // so they must already hold a Boolean and a String. The checks only ever set the flag
            // and never clear it, so the caller must reset it to false before invoking, or no save
            // happens.
            1 -> {
                val valueState = this.valueState as MutableState<Any?>
                val outputState = this.outputState as MutableState<Any?>
                val config = subject as DriverConfig
                val pkg = key as String
                // Both values are read before any check runs. If the checks pass, libname is
                // always written into the entry and vkdriver only when it is not empty.
                val vkdriver = config.findValueForKey(pkg, "vkdriver")
                val libname = config.findValueForKey(pkg, "libname")
                // Each failed check below sets valueState to true. The save
                // further down runs only while valueState.value is false.
                if (libname == "") {
                    valueState.value = true;
                    outputState.value = outputState.value as String + LocalizationUtils.localize("game_library_not_set", "Game library is not set!\n")
                }
                val ctx = context as ComponentActivity

                // Per-package cached settings use the key form package, underscore, setting name.
                // For package com.x the method is read from com.x_method.
                var fpsMethod = LocalizationUtils.readCachedFile(ctx, "${pkg}_method")
                if (fpsMethod == null || fpsMethod == "") {
                    valueState.value = true;
                    outputState.value = outputState.value as String + LocalizationUtils.localize("fg_method_not_set", "FG method is not set!\n")
                }
                // Only preset slot 0 is checked here. Actions 4 and 5 write slots of the same
                // form, with the index taken from their extra slot.
                var fpsMode = LocalizationUtils.readCachedFile(ctx, "${pkg}_preset_0")
                if (fpsMode == null || fpsMode == "") {
                    valueState.value = true;
                    outputState.value = outputState.value as String + LocalizationUtils.localize("fg_mode_not_set", "FG mode is not set!\n")
                }
                // When show_unsuitable_vars holds anything other than "0", both this compatibility
                // check and the FIFO check below are skipped. A missing value counts as "0".
                if ((LocalizationUtils.readCachedFile(ctx, "show_unsuitable_vars")
                        ?: "0") == "0") {
                    if (fpsMode != null && fpsMethod != null) {
                        LocalizationUtils.log("$fpsMode $fpsMethod");
                        // This check fires only for a mode ending in "_ll" combined with method
                        // "3" or "0".
                        if (fpsMode.endsWith("_ll") && (fpsMethod == "3" || fpsMethod == "0")) {
                            outputState.value = outputState.value as String + LocalizationUtils.localize("low_latency_incompatible", "Low Latency is not supported with this configuration.\n")
                            valueState.value = true;
                        }
                    }
                }
                // GPU values are captured here and written into the entry later, only when they
                // are not empty.
                val minGpuFreq = config.findValueForKey(pkg, "kgsl_gpu_min")
                val maxGpuFreq = config.findValueForKey(pkg, "kgsl_gpu_max")
                val gpuReboostUp = config.findValueForKey(pkg, "kgsl_usg_up")
                val gpuReboostDown = config.findValueForKey(pkg, "kgsl_usg_down")

                // check FG settings
                var fgMode =  config.presets.filter{it.packageName== fpsMode}.toList().firstOrNull();
                // The server preset is matched by packageName equal to the cached mode, and the
                // stored preset by the same string. Later steps use only one of them, preferring
                // the server preset.
                var storeFgMode: CpuPreset? = null;

                if(fpsMode != null) {
                    storeFgMode =  LicenseSettings.store.presets[fpsMode];
                }

                // A preset is set, but neither a server preset nor a stored preset matches it. An
                // unset preset was reported above.
                if(!fpsMode.isNullOrEmpty() && fgMode == null && storeFgMode == null){
                    outputState.value = outputState.value as String + LocalizationUtils.localize("fg_mode_not_set", "FG mode is not set!\n")
                    valueState.value = true;
                }

                // The "global" entry supplies the reference refresh rate. It falls back to 120
                // when that entry or its screenrefresh value is missing, or when the value is
                // exactly -1. A non-numeric value makes toFloat throw.
                var extras = config.entries.filter{
                    it.key == "global"
                }.toList().firstOrNull();

                var referenceRefreshRate = -1.0f;
                if(extras != null) {
                    referenceRefreshRate = extras.values?.firstOrNull {
                        it.key == "screenrefresh"
                    }?.value?.toFloat() ?: -1.0f;
                }
                if(referenceRefreshRate== -1.0f) {
                    referenceRefreshRate = 120.0f;
                }

                var vkPresentMode = LocalizationUtils.readCachedFile(ctx, "${pkg}_vk_presentmode")
                var fpsLimitV = LocalizationUtils.readCachedFile(ctx, "${pkg}_fpslimit")
                var screenRefresh = LocalizationUtils.readCachedFile(ctx, "${pkg}_screenrefresh")

                // Missing cached values become present mode 0, frame limit 0 and the reference
                // refresh rate. A cached value that is not a number makes toInt or toFloat throw.
                var presentMode = vkPresentMode?.toInt() ?: 0;
                var fpslimit = fpsLimitV?.toInt() ?: 0;
                var floatLimit = screenRefresh?.toFloat() ?: referenceRefreshRate;

                // The chosen preset overrides refreshCount and fpslimit. If neither preset
                // matched, refreshCount stays 0, which switches off the FIFO check below.
                var refreshCount = 0;

                if(fgMode != null){
                    for(tag in fgMode.tags){
                        if(tag.key =="fgcount"){
                            refreshCount = Integer.parseInt(tag.value);
                        }
                        if(tag.key =="fpslimit") {
                            fpslimit = Integer.parseInt(tag.value);
                        }
                    }
                }else if(storeFgMode != null) {
                    // The stored preset must hold fgcount and fpslimit as strings. A missing key
                    // fails the cast, because as String rejects null.
                    val map = storeFgMode.settings;
                    refreshCount = (map["fgcount"] as String).toInt();
                    fpslimit = (map["fpslimit"] as String).toInt();
                }

                if((LocalizationUtils.readCachedFile(ctx,"show_unsuitable_vars") ?: "0") == "0"){
                    // Example: fgcount 1 and fpslimit 40 give 80. With a 120 Hz limit, half is 60,
                    // so 80 > 60 fails and the message reads "must not exceed 60".
                    val maxFpsWithFg = (refreshCount+1)*fpslimit;
                    // floatLimit is the package's cached screen refresh when one is set, and the
                    // reference rate otherwise.
                    val halfScreenRefresh = floatLimit/2;

                    LocalizationUtils.log("FG check test $halfScreenRefresh vs $maxFpsWithFg");
                    // The limit applies only for present modes 401 and 402, and only when
                    // refreshCount is above 0.
                    if( (presentMode == 401 || presentMode == 402) &&
                            refreshCount > 0 &&  maxFpsWithFg  > halfScreenRefresh){
                        outputState.value = outputState.value as String +
                                LocalizationUtils.localize("fifo_interval_limit_prefix",
                                    "FIFO 2 Interval : Target fps ")+
                                "$maxFpsWithFg must not exceed ${halfScreenRefresh.toInt()}.\n"
                        valueState.value = true
                    }

                }

                LocalizationUtils.readCachedFile(ctx, "${pkg}_a640b");
                // Saving runs only when no check set the flag.
                if (!(valueState.value as Boolean)) {
                    // first throws NoSuchElementException when no entry key matches the package.
                    // The comparison ignores case.
                    var cfg = config.entries.first {
                        it.key.lowercase(Locale.ROOT) == pkg.lowercase(Locale.ROOT)
                    }

                    // The values list is cleared and rebuilt. In order it gets: method, listed
                    // settings, libname, non-empty driver and GPU values, screen refresh, d_agds,
                    // preset values, then workaround tags. Any key not added again is dropped, and
                    // nothing removes duplicates, so a key that is both listed in extra and a
                    // preset tag appears twice.
                    var values = cfg.values!!;
                    values.clear();
                    values.add(
                        KeyValue().also {
                            it.key = "method"
                            // fpsMethod!! cannot throw here: a null method set the flag earlier,
                            // which keeps this branch from running.
                            it.value = fpsMethod!!
                        }
                    );
                    // read every setting
                    for (key in extra as List<String>) {
                        // Each setting name from extra is read under package_name. Missing or
                        // empty values are skipped rather than saved as empty.
                        var redVal = LocalizationUtils.readCachedFile(ctx, "${pkg}_${key}")
                        if (redVal != null && redVal != "") {
                            values.add(
                                KeyValue().also {
                                    it.key = key;
                                    it.value = redVal;
                                }
                            );
                        }
                    }
                    // save meta
                    values.add(KeyValue().also {
                        it.key = "libname";
                        it.value = libname;
                    });

                    if(vkdriver != "") {
                        values.add(KeyValue("vkdriver", vkdriver));
                    }
                    if(minGpuFreq != "") {
                        values.add(KeyValue("kgsl_gpu_min", minGpuFreq));
                    }
                    if(maxGpuFreq != "") {
                        values.add(KeyValue("kgsl_gpu_max", maxGpuFreq));
                    }

                    if(gpuReboostDown != "") {
                        values.add(KeyValue("kgsl_usg_down", gpuReboostDown));
                    }
                    if(gpuReboostUp != "") {
                        values.add(KeyValue("kgsl_usg_up", gpuReboostUp));
                    }

                    // The per-package screen refresh is saved only when show_app_surfacereferesh
                    // is "1". Its cached text is read again here instead of reusing the value
                    // parsed earlier.
                    var screenrefresh = LocalizationUtils.readCachedFile(ctx, "show_app_surfacereferesh");
                    if(((screenrefresh ?: "0") == "1") ){
                        screenrefresh = LocalizationUtils.readCachedFile(ctx, "${pkg}_screenrefresh");
                        if(screenrefresh != null)
                            values.add(KeyValue("screenrefresh", screenrefresh));
                    }

                    // This key puts the prefix before the package, unlike the other per-package
                    // keys. The value "disable" keeps d_agds out of the entry.
                    val agds = LocalizationUtils.readCachedFile(ctx, "ags_${pkg}");
                    if( agds != null && agds != "disable") {
                        values.add(KeyValue("d_agds", agds));
                    }

                    // save FG settings
                    if(fgMode != null){
                        // A server preset's tags are copied unchanged. A stored preset always adds
                        // fgcount and fpslimit, and adds fgcap and fgmin only when present.
                        for(tag in fgMode.tags){
                            values.add(KeyValue().also {
                                it.key = tag.key
                                it.value = tag.value
                            });
                        }
                    }else if(storeFgMode != null)  {
                        // get advanced fg settings
                        val map = storeFgMode.settings;
                        values.add(KeyValue().also {
                            it.key = "fgcount";
                            it.value =  map["fgcount"] as String;
                        });
                        values.add(KeyValue().also {
                            it.key = "fpslimit";
                            it.value =  map["fpslimit"] as String;
                        });

                        if (map["fgcap"] as String? != null) {
                            values.add(KeyValue().also {
                                it.key = "fgcap"
                                it.value = map["fgcap"] as String;
                            });
                        }
                        if (map["fgmin"] as String? != null) {
                            values.add(KeyValue().also {
                                it.key = "fgmin"
                                it.value = map["fgmin"] as String
                            });
                        }
                    }

                    // workarounds!! throws when the config has none, while an empty list adds
                    // nothing. A workaround's tags are added only when its cached flag for this
                    // package is exactly "1".
                    val selectedWA = config.workarounds!!;

                    for( wa in selectedWA){
                        if(LocalizationUtils.readCachedFile(ctx, "${pkg}_workaround_${wa.packageName}") == "1"){
                            for ( entry in wa.tags){

                                values.add(KeyValue().also {
                                    it.key = entry.key;
                                    it.value = entry.value;
                                });
                            }
                        }
                    }

                    // write is set before save is called.
                    cfg.write = true;
                    // persist runs only after the list is complete and write is set, and the toast
                    // follows it.
                    config.persist(ctx);
                    Toast.makeText(ctx, LocalizationUtils.localize("config_has_been_saved", "Config has been saved!"), Toast.LENGTH_SHORT).show()
                    // The kill and force-stop commands go to the root shell unless
                    // disable_force_close_save is set to something other than "0".
                    if ((LocalizationUtils.readCachedFile(ctx, "disable_force_close_save")
                            ?: "0") == "0") {
                        LocalizationUtils.log("killing $pkg")
                        LocalizationUtils.runCommand("am kill $pkg")
                        LocalizationUtils.runCommand("am force-stop $pkg")
                    }
                }

            }
            // Applies a chosen downscale. The KeyValue's value is shown and passed to cmd game set
            // for the package held in key, and its key is cached under the file name held by the
            // ObjectRef in extra.
            2 -> {
                val shownValue = valueState as MutableState<Any?>
                val e = subject as KeyValue
                shownValue.value = e.value
                val ctx = context as ComponentActivity;
                LocalizationUtils.writeCachedFile(ctx, (extra as Ref.ObjectRef<String>).element, e.key)
                LocalizationUtils.runCommand("cmd game set --downscale ${shownValue.value} ${key as String}");
                // "disable" is still sent as a command first, then its cache file is deleted and
                // the shown value cleared. outputState becomes false in every case.
                if (shownValue.value == "disable") {
                    LocalizationUtils.deleteCachedFile(ctx, (extra as Ref.ObjectRef<String>).element)
                    shownValue.value = ""
                }
                (outputState as MutableState<Any?>).value = false;
            }
            // Clears one setting. Here subject is the activity, key the package and context the
            // setting name. The shown value, the cached package_setting file and the matching
            // config value are removed, then the config is persisted.
            3-> {
                val shownValue = valueState as MutableState<Any?>
                val ctx = subject as ComponentActivity;
                val pkg = key as String;
                val setting = context as String;

                shownValue.value = "";
                LocalizationUtils.deleteCachedFile(ctx, "${pkg}_${setting}")

                var config = extra as DriverConfig;
                // remove value
                config.entries.filter{
                    // The entry is matched by exact key, unlike action 1's case-insensitive match.
                    // If no entry matches, nothing is removed, but the config is still persisted.
                    it.key == pkg
                }.toList().firstOrNull()?.removeValues(setting);

                config.persist(ctx);
                (outputState as MutableState<Any?>).value = false;
            }
            // Stores a user preset choice: the shown text is the localized prefix, a space and the
            // map entry's key, and that key is also cached under package_preset_index. For package
            // com.x and index 0 the file is com.x_preset_0, the one action 1 reads.
            4 -> {
                val shownValue = valueState as MutableState<Any?>
                shownValue.value = LocalizationUtils.localize("user_prefix","(User)")+" "+ (subject as Map.Entry<String, Any>).key
                LocalizationUtils.writeCachedFile(context as ComponentActivity, "${key as String}_preset_${extra as String}", (subject as Map.Entry<String, Any>).key)
                (outputState as MutableState<Any?>).value = false;
            }
            // Works like action 4, but for a module: it shows the label and caches the
            // packageName, which action 1 matches against preset names.
            5 -> {
                val shownValue = valueState as MutableState<Any?>
                val module = subject as ModuleInfo;
                shownValue.value = module.label;
                LocalizationUtils.writeCachedFile(context as ComponentActivity, "${key as String}_preset_${extra as String}", module.packageName)
                (outputState as MutableState<Any?>).value = false;
            }
            else ->{
                // Applies the display size. Here valueState holds the base density text, extra and
                // key hold IntRefs with width and height, and context holds an IntRef with the
                // default density. Empty text deletes the cached base density, and any other text
                // is cached as it is.
                val baseDensity = valueState as MutableState<Any?>
                val ctx = subject as ComponentActivity;
                if (baseDensity.value as String == "") {
                    LocalizationUtils.deleteCachedFile(ctx, "wmsize_base_density")
                } else {
                    LocalizationUtils.writeCachedFile(
                        ctx,
                        "wmsize_base_density",
                        baseDensity.value as String
                    )
                }

                // Text that is not an integer falls back to the default density, even though it
                // was still cached above.
                val density =
                    (baseDensity.value as String).toIntOrNull() ?: (context as Ref.IntRef).element

                // With no cached scale the value is "1.000". That case resets size and density to
                // the IntRef values, ignores the base density, and leaves outputState unchanged.
                // Any other value must parse as a double.
                var wmzselected = LocalizationUtils.readCachedFile(ctx, "wmsize_selected");
                if(wmzselected == null) {
                    wmzselected ="1.000";
                }
                if (wmzselected == "1.000") {
                    LocalizationUtils.runCommand(
                        "wm size ${(extra as Ref.IntRef).element}x${(key as Ref.IntRef).element}"
                    )

                    LocalizationUtils.runCommand("wm density ${(context as Ref.IntRef).element}")
                }else{
                    // Example: scale 0.75 with 1080x2400 and density 480 gives wm size 810x1800
                    // and density 360. toInt drops any fraction.
                    val scale = wmzselected.toDouble();
                    val width = (extra as Ref.IntRef).element * scale;
                    val height = (key as Ref.IntRef).element * scale;
                    val dpi =density * scale;

                    LocalizationUtils.log("$wmzselected $scale $width $height $dpi");
                    LocalizationUtils.runCommand(
                        "wm size ${width.toInt()}x${height.toInt()}"
                    )

                    LocalizationUtils.runCommand("wm density ${dpi.toInt()}")

                    // Only the scaled branch reports a result, in the form 810x1800 (360).
                    val successMessage = "${width.toInt()}x${height.toInt()} (${dpi.toInt()})";
                    (outputState as MutableState<Any?>).value = successMessage;
                }

            }
        }


    }
}
