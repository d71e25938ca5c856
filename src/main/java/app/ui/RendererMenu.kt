/*
 * Fills a dropdown menu's column with renderer choices, in one of two forms picked by the
 * constructor used. The query form lists a default entry and then numbered steps, and each item
 * stores its value for the app named by the query. The list form shows one item per library name,
 * localized for display, and hands the raw name to LibraryNameUpdater.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Variant 0 always pairs with a String in queryOrItems and variant 1 with a List, so the casts in
 * renderMenu hold for both public constructors.
 */
class RendererMenu private constructor(
    private val variant: Int,
    private val config: DriverConfig,
    private val key: String,
    private val selection: MutableState<String>,
    private val queryOrItems: Any,
    private val expanded: MutableState<Boolean>
) {
    constructor(
        selection: MutableState<String>,
        expanded: MutableState<Boolean>,
        config: DriverConfig,
        key: String,
        query: String
    ) : this(0, config, key, selection, query, expanded)

    constructor(
        items: List<String>,
        config: DriverConfig,
        selection: MutableState<String>,
        key: String,
        expanded: MutableState<Boolean>
    ) : this(1, config, key, selection, items, expanded)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun ColumnScope.renderMenu() {
        when (variant) {
            0 -> {
                val query = queryOrItems as String
                DropdownMenuItem(
                    text = AppConfigLabels.gpuUsageDefault as @Composable () -> Unit,
                    onClick = LibraryNameUpdater(config, key, selection, query, expanded, 1)
                )
                // values 5, 10, ..., 95
                for (i in 1..<20) {
                    // i runs from 1 to 19, so i = 3 gives 15.
                    val value = i * 5
                    // A new action is built on each pass, so each item keeps its own value.
                    // Variant 1 writes that value as text into selection and the config, then
                    // closes the menu.
                    val action = SelectItemAction(value, config, key, selection, query, expanded, 1)
                    DropdownMenuItem(
                        text = { NumberLabel(value, 1).renderLabel() },
                        onClick = { action() }
                    )
                }
            }
            else -> {
                for (library in queryOrItems as List<String>) {
                    var label = library
                    // libEGL.so is shown as the localized OpenGL name, Vulkan and Both as theirs;
                    // the names are compared before localizing, so a translation cannot change
                    // which entries get the GL prefix.
                    if (library == "libEGL.so") {
                        label = LocalizationUtils.localize("opengl", "OpenGL")
                    } else if (library == "Vulkan") {
                        label = LocalizationUtils.localize("vulkan", "Vulkan")
                    } else if (library == "Both") {
                        label = LocalizationUtils.localize("both", "Both")
                    } else {
                        // anything other than the known renderer names gets the GL prefix
                        label = LocalizationUtils.localize("gl_prefix", "(GL)") + " " + label
                    }
                    // The click passes the raw library name, not the localized label, so the
                    // stored choice does not depend on the language.
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = LibraryNameUpdater(selection, expanded, config, library, key)
                    )
                }
            }
        }
    }
}
