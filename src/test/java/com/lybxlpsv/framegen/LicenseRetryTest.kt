package com.lybxlpsv.framegen

import androidx.compose.runtime.mutableStateOf
import app.ui.RetryUnclaimedJob
import app.ui.UnclaimedMessageJob
import app.ui.UnclaimedOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The claim retries of the licence search: each failed claim drops the order tried from those
 * offered, and from the third failure on no unclaimed order is offered.
 */
class LicenseRetryTest {
    @Suppress("UNCHECKED_CAST")
    private fun run(job: Function2<*, *, *>) = runBlocking {
        withContext(Dispatchers.Unconfined, job as suspend CoroutineScope.() -> Any?)
    }

    @Test
    fun afterThreeFailedClaimsNoUnclaimedOrderIsOffered() {
        val orders = listOf(UnclaimedOrder(11, false), UnclaimedOrder(12, false), UnclaimedOrder(13, true), UnclaimedOrder(14, false))
        val status = mutableStateOf("")
        val attempts = mutableStateOf(0)
        val tried = mutableStateOf(emptySet<Int>())
        val offered = mutableStateOf<List<UnclaimedOrder>>(orders)
        fun claimFails(id: Int) = run(RetryUnclaimedJob(id, orders, status, attempts, tried, offered, null))

        claimFails(11)
        assertEquals(listOf(12, 13, 14), offered.value.map { it.id })
        assertEquals("something_went_wrong", status.value)
        claimFails(12)
        assertEquals(listOf(13, 14), offered.value.map { it.id })
        claimFails(13)
        assertEquals(3, attempts.value)
        assertEquals(setOf(11, 12, 13), tried.value)
        assertEquals(emptyList<UnclaimedOrder>(), offered.value)

        // The next search finds order 14 still unclaimed, but after three failures only the error shows.
        run(UnclaimedMessageJob(orders, listOf(orders[3]), attempts, status, null))
        assertEquals("something_went_wrong", status.value)
        attempts.value = 2
        run(UnclaimedMessageJob(orders, listOf(orders[3]), attempts, status, null))
        assertEquals("account_no_unclaimed_license", status.value)
    }
}
