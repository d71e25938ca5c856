package com.lybxlpsv.framegen

import androidx.compose.runtime.mutableStateOf
import app.ui.AppConfig
import app.ui.Screen
import app.ui.SharedState
import app.ui.workerLaunchCoroutine
import com.topjohnwu.superuser.Shell
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CpuStateLoaderTest {
    private val cpufreq = "/sys/devices/system/cpu/cpufreq"

    /** What the phone's root shell answers: three policies (policy7 lists no CPUs) and a glfg.d to copy. */
    private fun phone(command: String): List<String> = when {
        command == "ls -d $cpufreq/policy*" -> listOf("$cpufreq/policy4", "$cpufreq/policy0", "$cpufreq/policy7")
        command == "cat $cpufreq/policy0/affected_cpus" -> listOf("0 1 2 3")
        command == "cat $cpufreq/policy0/scaling_available_frequencies" -> listOf("300000 1804800 ")
        command == "cat $cpufreq/policy4/affected_cpus" -> listOf("4 5 6 7")
        command == "cat $cpufreq/policy4/scaling_available_frequencies" -> listOf("710400 2419200")
        command == "cat $cpufreq/policy4/scaling_boost_frequencies" -> listOf("3187200")
        command == "cat $cpufreq/policy7/scaling_available_frequencies" -> listOf("1000000")
        command.startsWith("cp /data/vendor/gpu/glfg.d ") -> {
            File(command.substringAfter("glfg.d ")).writeText("global;enabled=0\n\ncom.game;enabled=1;sched=2;topapp=4-7;policy4=2419\n")
            emptyList()
        }
        else -> emptyList()  // a file the phone lacks prints nothing
    }

    @After
    fun backToSh() = Shell.setOutputForTest(null)

    @Test
    fun listsThePoliciesAndFrequenciesItReadsAndTheAppsSettings() {
        Shell.setOutputForTest(::phone)
        val activity = openScreen(Screen.PresetList).activity
        val lines = mutableStateOf<Map<String, String>?>(null)
        val selected = mutableStateOf<AppConfig?>(null)
        val global = mutableStateOf<Boolean?>(null)
        val ready = mutableStateOf<Boolean?>(null)
        // Through workerLaunchCoroutine, which runs the loader on IO.
        runBlocking { workerLaunchCoroutine(activity, "com.game", lines, selected, global, ready) }

        // Sorted by path; policy7 has no CPUs and is left out; boost frequencies follow, in MHz.
        assertEquals(listOf(0, 4), SharedState.items.map { it.revision })
        assertEquals(listOf(listOf(0, 1, 2, 3), listOf(4, 5, 6, 7)), SharedState.items.map { it.cpus })
        assertEquals(listOf(listOf(300, 1804), listOf(710, 2419, 3187)), SharedState.items.map { it.frequencies })

        assertEquals(listOf("global", "com.game"), lines.value!!.keys.toList())
        assertEquals(AppConfig(true, 2, "4-7", mapOf("policy4" to 2419)), selected.value)
        assertEquals(false, global.value)
        assertEquals(true, ready.value)
    }
}
