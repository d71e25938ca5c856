/*
 * Wraps a PointerInteropFilter's onTouchEvent handler as a plain (MotionEvent) -> Unit, so it can
 * be passed where a cancel lambda is expected. The file-level suppressions let it reach the
 * filter's non-public members.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.gesture

import android.view.MotionEvent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.PointerInteropFilter

/**
 * compose-ui PointerInteropFilter's cancel lambdas: every kind value forwards the event to
 * host.onTouchEvent unchanged.
 */
@OptIn(ExperimentalComposeUiApi::class)
class TouchEventAdapter(
    private val host: PointerInteropFilter,
    private val kind: Int
) : (MotionEvent) -> Unit {

    override fun invoke(motionEvent: MotionEvent) {
        when (kind) {
            0 -> host.onTouchEvent.invoke(motionEvent)
            else -> host.onTouchEvent.invoke(motionEvent)
        }
    }
}
