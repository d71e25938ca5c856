/*
 * Runs the text field pointer-down watch as a suspend lambda. invoke copies it through create, and
 * the copy's invokeSuspend starts awaitEachGesture on the captured pointerScope with itself as
 * completion. Within each gesture the observer gets onDown at the first down position, then onUp
 * once the tracking loop ends, and awaitEachGesture then waits for the next gesture. Pointer
 * events are only read, never consumed, so other handlers on the same node still see them.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package ui.textfield

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A text field's pointer-down watch (detectPreDragGesturesWithObserver): each gesture reports its
 * first down and its up to the observer. This is a hand-written state machine: label 0 means first
 * run, label 1 means resumed after awaitEachGesture.
 */
class PreDragGestureRunner(
    @JvmField val pointerScope: PointerInputScope,
    @JvmField val observer: TextDragObserver,
    d: Continuation<Any?>?,
) : SuspendLambda(2, d), (Any?, Any?) -> Any? {
    /**
     * Values other than 0 and 1 lead to IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // create drops the first argument, so the watch always uses pointerScope.
        return (create(first, second as Continuation<Any?>) as PreDragGestureRunner).invokeSuspend(Result.success(Unit))
    }

    override fun create(obj: Any?, d: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return PreDragGestureRunner(pointerScope, observer, d as Continuation<Any?>)
    }

    override fun invokeSuspend(obj: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED

        when (label) {
            0 -> {
                obj.getOrThrow()
                // Set before starting, so a later resume takes the finishing branch instead of
                // starting another watch.
                label = 1

                val gestureBlock: suspend AwaitPointerEventScope.() -> Unit = {
                    val down = awaitFirstDown()
                    observer.onDown(down.position)
                    // The gesture lasts until that pointer comes up.
                    do {
                        // The loop ends once an event has no pressed change with the down
                        // pointer's id, so an event lacking that pointer, such as a second finger
                        // moving alone, ends it just as a release does.
                        val event = awaitPointerEvent()
                    } while (event.changes.any { it.id == down.id && it.pressed })
                    observer.onUp()
                }
                val result =
                    suspend { pointerScope.awaitEachGesture(gestureBlock) }.startCoroutineUninterceptedOrReturn(this)
                if (result === suspended) {
                    return suspended
                }
                // Reached only when the block finishes without suspending.
                return Unit
            }
            1 -> {
                obj.getOrThrow()
                // Failures, including cancellation, are rethrown here.
                return Unit
            }
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")

    }
}
