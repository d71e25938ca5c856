package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun presetStatus(
    config: DriverConfig,
    name: String,
    context: Context,
    libraryState: MutableState<Float>,
    methodState: MutableState<Float>,
    presetState: MutableState<Float>,
) {
    // Polls once a second and exits only when all three flags read 0.0f. If any stays at 0.1f, it
    // runs until cancelled.
    while (true) {
        val value = config.findValueForKey(name, "libname")

        // 0.1f marks a missing piece. An empty or missing libname or a null or empty cached file
        // counts as missing.
        libraryState.value = if (value == "") 0.1f else 0.0f

        val methodKey = name + "_method"
        methodState.value = if (!LocalizationUtils.readCachedFile(context, methodKey).isNullOrEmpty()) 0.0f else 0.1f

        val presetKey = name + "_preset_0"
        presetState.value = if (!LocalizationUtils.readCachedFile(context, presetKey).isNullOrEmpty()) 0.0f else 0.1f

        if (libraryState.value == 0.0f && methodState.value == 0.0f &&
            presetState.value == 0.0f
        ) break

        delay(1000L)
    }
}
