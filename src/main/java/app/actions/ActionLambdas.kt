package app.actions

import com.lybxlpsv.framegen.MainActivity

/**
 * Click actions; [kind] 14 is the floating back button drawn over every screen (shown while the
 * setting show_floating_back_button is "1"): it goes back as the system's back does.
 */
class ActionLambdas(private val kind: Int, private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        when (kind) {
            14 -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
