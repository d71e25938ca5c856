package app.ui

import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity
import java.io.File
import java.util.zip.ZipFile
import kotlin.jvm.internal.Ref

class CollectLibsCoroutine(
    private val fullScanRef: Ref.ObjectRef<Boolean>,
    private val appInfoState: State<ApplicationInfo?>,
    private val libsState: MutableState<List<String>>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val list = mutableListOf<String>()
        try {
            // Both lists are read before either is added, so one failure drops both. A null
            // application info throws here and also leaves the list empty.
            val libraries = listNativeLibraries(appInfoState.value!!, fullScanRef.element)
            val splitLibraries = listSplitNativeLibraries(appInfoState.value!!, fullScanRef.element)
            list.addAll(libraries)
            list.addAll(splitLibraries)
        } catch (e: Exception) {
        }
        // libEGL.so is always listed, and Vulkan only where the phone supports it.
        list.add("libEGL.so")
        if (MainActivity.vulkanSupported) {
            list.add("Vulkan")
        }
        // Publishes a read-only copy before clearing loading, so the list is in place when loading
        // ends.
        libsState.value = list.toList()
        loadingState.value = false
    }
}

/**
 * Puts the native libraries of the app [appInfo] into [libs], with libEGL.so and Vulkan where
 * supported, then clears [loading]; [fullLibsScan] as in [listNativeLibraries].
 */
suspend fun collectLibsCoroutine(
    fullLibsScan: Boolean,
    appInfo: State<ApplicationInfo?>,
    libs: MutableState<List<String>>,
    loading: MutableState<Boolean>,
) {
    val fullScan = Ref.ObjectRef<Boolean>()
    fullScan.element = fullLibsScan
    CollectLibsCoroutine(fullScan, appInfo, libs, loading)()
}

/**
 * The names of the ".so" files of [appInfo]: those extracted into its native library folder and
 * those inside its base APK under lib/. Without [fullScan] only the APK's libraries for the ABIs
 * this phone runs are taken; with it, those of every ABI.
 */
fun listNativeLibraries(appInfo: ApplicationInfo, fullScan: Boolean): List<String> {
    val names = LinkedHashSet<String>()
    appInfo.nativeLibraryDir?.let { dir ->
        File(dir).listFiles()?.filter { it.name.endsWith(".so") }?.sortedBy { it.name }?.forEach { names.add(it.name) }
    }
    appInfo.sourceDir?.let { names.addAll(apkLibraries(it, fullScan)) }
    return names.toList()
}

/** The names of the ".so" files inside [appInfo]'s split APKs, chosen as in [listNativeLibraries]. */
fun listSplitNativeLibraries(appInfo: ApplicationInfo, fullScan: Boolean): List<String> {
    val names = LinkedHashSet<String>()
    for (split in appInfo.splitSourceDirs ?: emptyArray()) {
        names.addAll(apkLibraries(split, fullScan))
    }
    return names.toList()
}

/** The ".so" names under lib/<abi>/ in the APK at [path]; an unreadable APK gives none. */
private fun apkLibraries(path: String, fullScan: Boolean): List<String> {
    val abis = Build.SUPPORTED_ABIS.toSet()
    val names = ArrayList<String>()
    try {
        ZipFile(path).use { zip ->
            for (entry in zip.entries()) {
                val parts = entry.name.split('/')
                if (parts.size == 3 && parts[0] == "lib" && parts[2].endsWith(".so") && (fullScan || parts[1] in abis)) {
                    if (parts[2] !in names) names.add(parts[2])
                }
            }
        }
    } catch (e: Exception) {
        LocalizationUtils.log("no libraries read from $path: $e")
    }
    return names
}
