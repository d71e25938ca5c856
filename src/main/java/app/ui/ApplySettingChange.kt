/*
 * Packs three kinds of setting change into one no-argument click handler. Each public constructor
 * stores its arguments in the same eight untyped fields under a fixed mode, and invoke casts them
 * back. Mode 0 applies a chosen option to the cache and a DriverConfig, mode 1 edits one domain's
 * frequency in an AppConfig state, and mode 2 saves a CpuPreset and navigates back. The casts in
 * invoke rely on each constructor's argument order.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope

/**
 * What each field holds depends on mode, and the field names fit only some modes.
 */
class ApplySettingChange private constructor(
    private val mode: Int,
    private val valueState: MutableState<*>,
    private val baseKey: Any?,
    private val sectionKey: Serializable?,
    private val capState: Any?,
    private val minState: Any?,
    private val navigator: ComponentActivity,
    private val countKey: Any?
) : () -> Unit {

    /**
     * Mode 2: countState is valueState, nameRef is baseKey, fpsRef is sectionKey, capRef is
     * capState, minRef is minState and countRef is countKey.
     */
    constructor(
        countState: MutableState<*>,
        nameRef: Ref.ObjectRef<MutableState<String>>,
        fpsRef: Ref.ObjectRef<MutableState<String>>,
        capRef: Ref.ObjectRef<MutableState<Int>>,
        minRef: Ref.ObjectRef<MutableState<Int>>,
        navigator: ComponentActivity,
        countRef: Ref.ObjectRef<MutableState<String>>
    ) : this(2, countState, nameRef, fpsRef, capRef, minRef, navigator, countRef)

    /**
     * Mode 1 stores a frequency domain's frequency in the config.
     */
    constructor(
        option: FrequencyDomain,
        valueState: MutableState<*>,
        configState: MutableState<AppConfig>,
        prefix: String,
        scope: CoroutineScope,
        otherState: MutableState<*>,
        navigator: ComponentActivity
    ) : this(1, valueState, option, prefix, scope, otherState, navigator, configState)

    /**
     * Mode 0: prefix and filterKey become sectionKey and capState, config becomes minState,
     * nameState receives the chosen key and openState is cleared.
     */
    constructor(
        option: KeyValue,
        navigator: ComponentActivity,
        prefix: String,
        filterKey: String,
        config: DriverConfig,
        nameState: MutableState<String>,
        openState: MutableState<Boolean>
    ) : this(0, nameState, option, prefix, filterKey, config, navigator, openState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                // Select the option: store it, update the matching config entry and close the menu
                val opt = baseKey as KeyValue
                (valueState as MutableState<String>).value = opt.key
                // The cache name joins prefix and filterKey with an underscore, e.g. "app" and
                // "mode" give "app_mode". The file holds the option's value, while the UI state
                // holds its key.
                LocalizationUtils.writeCachedFile(navigator, "${sectionKey as String}_${capState as String}", opt.value)
                val cfg = minState as DriverConfig
                // The app's entry is added when it has none yet.
                cfg.entry(sectionKey).putValue(capState, opt.value)
                // Persisting after the entry update makes the written config include the new
                // value.
                cfg.persist(navigator)
                (countKey as MutableState<Boolean>).value = false
            }
            1 -> {
                // Store or remove the frequency for this domain, then save the config
                val frequency = (valueState.value as Number).toFloat().roundToInt()
                val configState = countKey as MutableState<AppConfig>
                // Editing a copy leaves configState's current map untouched until the new config
                // is handed on.
                val map = LinkedHashMap(configState.value.domainFreqs)
                val domain = baseKey as FrequencyDomain
                // Rounding decides removal: 0.4 rounds to 0 and drops the entry, while 1499.6
                // rounds to 1500 and is stored.
                if (frequency == 0) {
                    map.remove(domain.key)
                } else {
                    map[domain.key] = frequency
                }
                // Receives the current config copied with domainFreqs set to the edited map.
                updateSetting(
                    sectionKey as String,
                    capState as CoroutineScope,
                    configState,
                    minState as MutableState<*>,
                    navigator,
                    configState.value.copy(domainFreqs = map)
                )
            }
            else -> {
                // Save a preset from the fps limit and foreground values, then go back
                var preset: CpuPreset
                val pkgPrefix = sectionKey as Ref.ObjectRef<MutableState<String>>
                // The count value picks the preset shape. A count of 0 takes fgcount from
                // countKey's text, -3 and -1 store the count itself, and any other value saves
                // nothing but still goes back.
                when (((valueState.value as Number).toInt())) {
                    0 -> {
                        preset = CpuPreset((baseKey as Ref.ObjectRef<MutableState<String>>).element.value)
                        // pkgPrefix holds the fpsRef state, so fpslimit gets its text.
                        preset.put("fpslimit", pkgPrefix.element.value)
                        preset.put("fgcount", (countKey as Ref.ObjectRef<MutableState<String>>).element.value)
                        val store = LicenseSettings.store
                        store.storePreset(preset)
                        store.save(navigator)
                    }
                    -3 -> {
                        preset = CpuPreset((baseKey as Ref.ObjectRef<MutableState<String>>).element.value)
                        preset.put("fpslimit", pkgPrefix.element.value)
                        preset.put("fgcount", (valueState.value as Number).toInt().toString())
                        // A value of -1 leaves fgcap out of the preset, and the same check below
                        // does this for fgmin.
                        if ((capState as Ref.ObjectRef<MutableState<Int>>).element.value != -1) {
                            preset.put("fgcap", capState.element.value.toString())
                        }
                        if ((minState as Ref.ObjectRef<MutableState<Int>>).element.value != -1) {
                            preset.put("fgmin", minState.element.value.toString())
                        }
                        val store = LicenseSettings.store
                        store.storePreset(preset)
                        store.save(navigator)
                    }
                    -1 -> {
                        preset = CpuPreset((baseKey as Ref.ObjectRef<MutableState<String>>).element.value)
                        preset.put("fpslimit", pkgPrefix.element.value)
                        preset.put("fgcount", (valueState.value as Number).toInt().toString())
                        if ((capState as Ref.ObjectRef<MutableState<Int>>).element.value != -1) {
                            preset.put("fgcap", capState.element.value.toString())
                        }
                        if ((minState as Ref.ObjectRef<MutableState<Int>>).element.value != -1) {
                            preset.put("fgmin", minState.element.value.toString())
                        }
                        val store = LicenseSettings.store
                        store.storePreset(preset)
                        store.save(navigator)
                    }
                }
                // Going through the activity's back dispatcher lets registered back callbacks run
                // as they would for a system back press.
                navigator.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
