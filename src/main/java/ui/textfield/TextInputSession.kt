@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package ui.textfield

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.tuner.ContentLambda
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * A text field's drag watch (detectDragGesturesWithObserver): reports each drag's start, moves and
 * end or cancel to the observer. This follows the same state machine as FocusSuspendRunner: label 0
 * is the first run, label 1 is after resume.
 */
class TextInputSession(
    @JvmField val inputState: PointerInputScope,
    @JvmField val textFieldState: TextDragObserver,
    d: Continuation<Any?>?,
) : SuspendLambda(2, d), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        return (create(first, second as Continuation<Any?>) as TextInputSession).invokeSuspend(Result.success(Unit))
    }

    override fun create(obj: Any?, d: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return TextInputSession(inputState, textFieldState, d as Continuation<Any?>)
    }

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        val state = COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                obj.getOrThrow()
                // The label is set before suspending, so a resume returns through branch 1.
                label = 1

                val handler = textFieldState
                val startCallback = { offset: Offset -> handler.onStart(offset) }
                val firstCallback = { handler.onStop() }
                val secondCallback = { handler.onCancel() }
                @Suppress("UNCHECKED_CAST")
                val moveCallback = ContentLambda(4, handler) as (PointerInputChange, Offset) -> Unit
                // detectDragGestures takes its callbacks positionally: start, end (onStop),
                // cancel (onCancel), then each move. Swapping end and cancel swaps their roles.
                val inputSessionObj: suspend PointerInputScope.() -> Unit = {
                    detectDragGestures(
                        startCallback,
                        firstCallback,
                        secondCallback,
                        moveCallback
                    )
                }

                val sessionStartSelMod = inputSessionObj.startCoroutineUninterceptedOrReturn(inputState, this)

                // If the pointer block suspends, the marker is returned and completion comes
                // through resume.
                if (sessionStartSelMod === state) {
                    return state
                }
                return Unit
            }
            1 -> {
                obj.getOrThrow()
                return Unit
            }
        }
        // Reached only when resume comes before invoke.
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")

    }
}
