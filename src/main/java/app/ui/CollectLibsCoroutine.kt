package app.ui

import android.content.pm.ApplicationInfo
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import com.lybxlpsv.framegen.MainActivity

class CollectLibsCoroutine(
    private val appInfoRef: kotlin.jvm.internal.r_2,
    private val appInfoState: State<ApplicationInfo?>,
    private val libsState: MutableState<List<String>>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val list = mutableListOf<String>()
        try {
            // Both lists are read before either is added, so one failure drops both. A null
            // application info throws here and also leaves the list empty.
            val list2 = listNativeLibraries(appInfoState.value!!, appInfoRef.m)
            val list3 = listSplitNativeLibraries(appInfoState.value!!, appInfoRef.m)
            list.addAll(list2)
            list.addAll(list3)
        } catch (e: Exception) {
        }
        // libEGL.so is always listed, and Vulkan is listed only while MainActivity.isBusy is set.
        list.add("libEGL.so")
        if (MainActivity.isBusy) {
            list.add("Vulkan")
        }
        // Publishes a read-only copy before clearing loading, so the list is in place when loading
        // ends.
        libsState.value = list.toList()
        loadingState.value = false
    }
}
