package app.ui

import android.content.pm.ApplicationInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(DelicateCoroutinesApi::class)
suspend fun preloadLibraries(
    activity: ComponentActivity,
    cachedLibs: MutableState<Boolean>,
    dropdownItems: MutableState<List<String>>,
    appInfo: MutableState<ApplicationInfo?>,
    libsLoading: MutableState<Boolean>,
    wikiTitle: String,
    wikiExtract: MutableState<String>,
    wikiLoaded: MutableState<Boolean>,
    dropdownEnabled: MutableState<Boolean>
) {
    // The flag is set only after both jobs finish, so a cancelled or failed run is retried on the
    // next call.
    if (cachedLibs.value) return

    // Start with basic libraries list
    val libsList = mutableListOf("libEGL.so")

    // Add Vulkan where the phone supports it
    if (MainActivity.vulkanSupported) {
        libsList.add("Vulkan")
    }

    // Update UI immediately with basic libs
    dropdownItems.value = libsList.toList()

    // Check if full libs scan is requested
    val fullLibsScan = (LocalizationUtils.readCachedFile(activity, "all_libs") == "1")

    // Run collection and wiki fetch in parallel
    val libsJob = GlobalScope.launch {
        // GlobalScope jobs are not cancelled with the caller. If the caller is cancelled while
        // waiting in join, they keep running.
        collectLibsCoroutine(
            fullLibsScan,
            appInfo,
            dropdownItems,
            libsLoading,
        )
    }

    val wikiJob = GlobalScope.launch {
        wikiFetch(wikiTitle, wikiExtract, wikiLoaded)
    }

    // Wait for both to complete
    libsJob.join()
    wikiJob.join()

    // Enable dropdown after both jobs complete
    dropdownEnabled.value = true
    cachedLibs.value = true
}

/** Fetches the wiki page [fileName] into [text] and sets [loaded] when it came ([WikiFetchJob]). */
@Suppress("UNCHECKED_CAST")
suspend fun wikiFetch(fileName: String, text: MutableState<String>, loaded: MutableState<Boolean>) {
    withContext(Dispatchers.IO, WikiFetchJob(fileName, text, loaded, null) as suspend CoroutineScope.() -> Any?)
}
