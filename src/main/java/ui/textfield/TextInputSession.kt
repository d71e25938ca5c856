package ui.textfield

import coroutines.WorkerCoroutine
import gestures.DragGestureBlock
import helpers.ComposeHelpers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import layout.ObserverCallback
import pointer.PointerScope
import stdlib.StdlibHelpers

/**
 * This follows the same state machine as FocusSuspendRunner: label 0 is the first run, label 1 is
 * after resume.
 */
class TextInputSession(
    @JvmField val inputState: PointerScope,
    @JvmField val textFieldState: DragHandler,
    d: Continuation<Any?>?,
) : WorkerCoroutine(2, d), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        return (create(first, second as Continuation<Any?>) as TextInputSession).invokeSuspend(Unit)
    }

    override fun create(obj: Any?, d: Continuation<Any?>): Continuation<Any?> {
        return TextInputSession(inputState, textFieldState, d)
    }

    override fun invokeSuspend(obj: Any?): Any? {
        val state = COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                StdlibHelpers.throwOnFailure(obj)
                // The label is set before suspending, so a resume returns through branch 1.
                label = 1

                val handler = textFieldState
                val startCallback = DragStartCallback(handler, 0)
                val firstCallback = DragCallback(handler, 0)
                val secondCallback = DragCallback(handler, 1)
                val moveCallback = ObserverCallback(4, handler)
                // DragGestureBlock takes its arguments positionally. The callback with index 1
                // goes third and the one with index 0 goes fourth. Swapping them swaps their
                // roles.
                val inputSessionObj = DragGestureBlock(
                    startCallback,
                    moveCallback,
                    secondCallback,
                    firstCallback,
                    null
                )

                val sessionStartSelMod = ComposeHelpers.awaitPointerBlock(inputState, inputSessionObj, this)

                // If the pointer block suspends, the marker is returned and completion comes
                // through resume.
                if (sessionStartSelMod === state) {
                    return state
                }
                return Unit
            }
            1 -> {
                StdlibHelpers.throwOnFailure(obj)
                return Unit
            }
        }
        // Reached only when resume comes before invoke.
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")

    }
}
