package app.actions

import app.ui.ExitActivityRunnable
import app.ui.LocalizationUtils
import app.ui.Screen
import com.lybxlpsv.framegen.MainActivity

/** Click actions; [kind] 14 is the floating overlay button, which opens the Tools screen with its overlay modes. */
class ActionLambdas(private val kind: Int, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        when (kind) {
            14 -> {
                LocalizationUtils.setStartScreen(Screen.Tools)
                ExitActivityRunnable(activity, 1).run()
            }
        }
    }
}
