/*
 * Runs the text field drag watch as a suspend lambda taking a receiver and the caller's
 * continuation. invoke makes a fresh copy through create and runs invokeSuspend on it. That call
 * starts detectDragGestures on pointerScope with the copy as completion and hands back
 * COROUTINE_SUSPENDED while gestures are awaited. The observer receives onStart, each move, and
 * onStop or onCancel through those callbacks. Any failure reaching the resume path is rethrown by
 * getOrThrow.
 */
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
 * end or cancel to the observer. This follows the same state machine as PreDragGestureRunner: label 0
 * is the first run, label 1 is after resume.
 */
class DragGestureRunner(
    @JvmField val pointerScope: PointerInputScope,
    @JvmField val observer: TextDragObserver,
    d: Continuation<Any?>?,
) : SuspendLambda(2, d), (Any?, Any?) -> Any? {
    /**
     * Any value other than 0 or 1 reaching invokeSuspend ends in IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // create ignores the receiver argument, so the drag always runs on the captured
        // pointerScope, whatever receiver the caller passes.
        return (create(first, second as Continuation<Any?>) as DragGestureRunner).invokeSuspend(Result.success(Unit))
    }

    /**
     * Each invocation gets its own runner and label, so one instance can be invoked again without
     * sharing state.
     */
    override fun create(obj: Any?, d: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return DragGestureRunner(pointerScope, observer, d as Continuation<Any?>)
    }

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                obj.getOrThrow()
                // label moves to 1 before the drag starts, so when the drag block resumes this
                // continuation, invokeSuspend takes the finishing branch instead of starting a
                // second drag.
                label = 1

                val startCallback = { offset: Offset -> observer.onStart(offset) }
                val stopCallback = { observer.onStop() }
                val cancelCallback = { observer.onCancel() }
                @Suppress("UNCHECKED_CAST")
                val moveCallback = ContentLambda(4, observer) as (PointerInputChange, Offset) -> Unit
                // detectDragGestures takes its callbacks positionally: start, end (onStop),
                // cancel (onCancel), then each move. Swapping end and cancel swaps their roles.
                val dragBlock: suspend PointerInputScope.() -> Unit = {
                    detectDragGestures(
                        startCallback,
                        stopCallback,
                        cancelCallback,
                        moveCallback
                    )
                }

                // Passing this as completion is what routes the end of the drag block back into
                // invokeSuspend.
                val result = dragBlock.startCoroutineUninterceptedOrReturn(pointerScope, this)

                if (result === suspended) {
                    return suspended
                }
                // Reached only if the drag block completes without suspending.
                return Unit
            }
            1 -> {
                obj.getOrThrow()
                // A cancelled or failed drag arrives here as a failure Result and is rethrown.
                return Unit
            }
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")

    }
}
