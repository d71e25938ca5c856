/*
 * Packs several two-argument callbacks into one Function2 chosen by kind, with one shared instance
 * per kind from 0 to 10 in the companion. invoke casts p1 and p2 to what its kind expects, and
 * kinds 3 and 4 hand the pair, swapped, to combine. The file-wide suppression lets the file name
 * CombinedContext, which the standard library keeps internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.sp
import app.state.FlagState
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Small faded back-arrow label.
private val backLabel: @Composable () -> Unit = {
    Text(
        "\uD83D\uDD19",
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
        fontSize = 12.sp,
    )
}

/**
 * Two-argument callbacks chosen by kind: a composable back label, a saver for
 * FlagState, and folds over strings, numbers and coroutine contexts.
 */
class ContextReducer(val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Kind 3 drops any element with the same key, appends the new one and keeps an existing
     * ContinuationInterceptor last; every other kind, 4 included, uses acc.plus instead.
     */
    fun combine(element: CoroutineContext.Element, acc: CoroutineContext): CoroutineContext {
        when (kind) {
            3 ->
                // Adds element to acc, keeping a continuation interceptor last.
                return acc
                    .minusKey(element.key)
                    .let { removed ->
                        if (removed === EmptyCoroutineContext) {
                            // acc was empty or held only this key, so the element stands alone.
                            element
                        } else {
                            val interceptor = removed[ContinuationInterceptor]
                            if (interceptor == null) {
                                CombinedContext(removed, element)
                            } else {
                                // Strips the interceptor so it can be added back after the new
                                // element.
                                val more = removed.minusKey(ContinuationInterceptor)
                                if (more === EmptyCoroutineContext) {
                                    CombinedContext(element, interceptor)
                                } else {
                                    CombinedContext(CombinedContext(more, element), interceptor)
                                }
                            }
                        }
                    }
            else -> return acc.plus(element)
        }
    }

    /**
     * An argument of the wrong type throws ClassCastException; kind 10 and any unknown kind return
     * p1 unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                // Calls the composable lambda directly with the Composer in p1 and the Int in p2;
                // Unit is returned whatever the lambda returns.
                @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                (backLabel as Function2<Composer, Int, Any?>).invoke(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
            1 -> return (p2 as FlagState).flag.value
            2 -> {
                val acc = p1 as String
                // Joins with a comma: acc "" and p2 3 give "3", then acc "3" and p2 4 give "3, 4".
                return if (acc.isEmpty()) p2.toString() else "$acc, $p2"
            }
            // p1 is the accumulator and p2 the element, in the order a fold passes them.
            3 -> return combine(p2 as CoroutineContext.Element, p1 as CoroutineContext)
            4 -> return combine(p2 as CoroutineContext.Element, p1 as CoroutineContext)
            5 -> return p1 as Boolean
            6 -> return p1 == p2
            7 -> return (p1 as Number).toInt() + 1
            8 -> return p1
            9 -> {
                // Only null is accepted here.
                if (p1 != null) throw ClassCastException()
                return null
            }
            else -> return p1
        }
    }

    companion object {
        val KIND_0 = ContextReducer(0)
        val KIND_1 = ContextReducer(1)
        val KIND_2 = ContextReducer(2)
        val KIND_3 = ContextReducer(3)
        val KIND_4 = ContextReducer(4)
        val KIND_5 = ContextReducer(5)
        val KIND_6 = ContextReducer(6)
        val KIND_7 = ContextReducer(7)
        val KIND_8 = ContextReducer(8)
        val KIND_9 = ContextReducer(9)
        val KIND_10 = ContextReducer(10)
    }
}
