package app.ui

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextReducerTest {
    private fun elements(context: CoroutineContext) = context.fold(listOf<CoroutineContext.Element>()) { list, e -> list + e }

    @Test
    fun coroutineContextPlusKeepsTheInterceptorLast() {
        val job = Job()
        for (plus in listOf(ContextReducer.KIND_3, ContextReducer.KIND_4)) {
            // The element joins before the interceptor; one with a key already there replaces it.
            val context = CoroutineName("b").fold(Dispatchers.Unconfined + CoroutineName("a") + job, plus) as CoroutineContext
            assertEquals(listOf(job, CoroutineName("b"), Dispatchers.Unconfined), elements(context))
            // With only the interceptor there, the element goes first; into nothing, it stands alone.
            assertEquals(listOf(job, Dispatchers.Unconfined), elements(job.fold(Dispatchers.Unconfined, plus) as CoroutineContext))
            assertEquals(job, job.fold(EmptyCoroutineContext, plus))
        }
    }
}
