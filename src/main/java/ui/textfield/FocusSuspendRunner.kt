package ui.textfield

import coroutines.WorkerCoroutine
import helpers.ComposeHelpers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import pointer.PointerScope
import stdlib.StdlibHelpers

/**
 * This is a hand-written state machine: label 0 means first run, label 1 means resumed after
 * awaitPointerBlock.
 */
class FocusSuspendRunner(
    @JvmField val pointerScope: PointerScope,
    @JvmField val inputState: DragHandler,
    d: Continuation<Any?>?,
) : WorkerCoroutine(2, d), (Any?, Any?) -> Any? {
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // Each invoke builds a fresh copy, so concurrent calls never share a label.
        return (create(first, second as Continuation<Any?>) as FocusSuspendRunner).invokeSuspend(Unit)
    }

    override fun create(obj: Any?, d: Continuation<Any?>): Continuation<Any?> {
        return FocusSuspendRunner(pointerScope, inputState, d)
    }

    override fun invokeSuspend(obj: Any?): Any? {
        val state = COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                StdlibHelpers.throwOnFailure(obj)
                // The label is set before the suspending call so that a later resume lands in
                // branch 1.
                label = 1

                val sessionStartArg = ObserverGestureBlock(inputState, null)
                val sessionStartSelMod =
                    ComposeHelpers.awaitPointerBlock(pointerScope, sessionStartArg, this)
                // COROUTINE_SUSPENDED propagates upward, and the result arrives later through
                // resume.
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
        // Any other label means resume arrived before invoke.
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")

    }
}
