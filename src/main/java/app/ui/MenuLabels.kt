package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The texts of the app config screen's menus that are the same in every menu. */
object MenuLabels {
    /** The first item of a menu of choices, which removes the stored choice. */
    @JvmField
    val defaultItem: @Composable () -> Unit = { Text(LocalizationUtils.localize("default_br", "Default")) }
}

/** The texts of the Vulkan driver menu. */
object ToggleLabels {
    /** Its first item, which removes the app's Vulkan driver, so that the system's is used. */
    @JvmField
    val toggleItem: @Composable () -> Unit = { Text(LocalizationUtils.localize("system_driver", "System Driver")) }
}

/** The FG methods offered while the app's method is 1 or 2: number and name. */
val defaultMethods: List<Pair<Int, String>> = listOf(1, 2).map { it to methodName(it) }

/** The FG methods offered otherwise (no method yet, or 0 or 3): number and name. */
val extendedMethods: List<Pair<Int, String>> = listOf(0, 1, 2, 3).map { it to methodName(it) }

/** The shown name of FG method [number]. */
fun methodName(number: Int): String = LocalizationUtils.localize("fg_method_$number", "Method $number")

/** The finer quality choices (a640qs with show_granular_quality): 25 steps of 4 percent, value and label. */
val percentChoices25: List<Pair<Int, String>> = (1..25).map { it * 4 to "${it * 4}%" }
