package com.lybxlpsv.framegen

import androidx.compose.runtime.mutableStateOf
import app.ui.RunOnceCoroutine
import app.ui.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alone in its class: the result redraws in place. */
@RunWith(RobolectricTestRunner::class)
class FunsiesTest {
    @Test
    fun theBenchmarkRunsOnceAtATimeAndShowsItsResult() {
        val app = openScreen(Screen.Funsies)
        assertTrue(app.texts().contains("Result"))
        app.click("Bench CPU Latency")
        assertTrue(app.texts().toString(), app.waitFor { app.texts().any { it.startsWith("50000000 steps in ") } })

        // While a run is going on, another leaves it alone.
        val running = mutableStateOf(true)
        val message = mutableStateOf("Running!")
        runBlocking { RunOnceCoroutine(running, message)() }
        assertEquals("Running!", message.value)
    }
}
