package app.gesture

import android.view.MotionEvent

/**
 * Every kind value forwards the event to host.onTouchEvent unchanged.
 */
class TouchEventAdapter(
    private val host: TouchHost,
    private val kind: Int
) : (MotionEvent) -> Unit {

    override fun invoke(motionEvent: MotionEvent) {
        when (kind) {
            0 -> host.onTouchEvent.invoke(motionEvent)
            else -> host.onTouchEvent.invoke(motionEvent)
        }
    }
}
