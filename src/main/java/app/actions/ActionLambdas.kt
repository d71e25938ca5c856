package app.actions

import app.ui.LocalizationUtils
import app.ui.MenuAction
import com.lybxlpsv.framegen.MainActivity

/**
 * Click actions; [kind] 14 is the floating overlay button: it starts the text overlay in the mode
 * last stored under overlayconfig_v0 ("0" when none), asking for the overlay permission first as
 * the Tools buttons do.
 */
class ActionLambdas(private val kind: Int, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        when (kind) {
            14 -> {
                val mode = LocalizationUtils.readCachedFile(activity, "overlayconfig_v0")?.toIntOrNull()?.takeIf { it in 0..2 } ?: 0
                // Tools actions 7, 8 and 9 are overlay modes 0, 1 and 2.
                MenuAction(activity, 7 + mode).invoke()
            }
        }
    }
}
