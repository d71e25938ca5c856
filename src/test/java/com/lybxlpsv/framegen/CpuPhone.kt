package com.lybxlpsv.framegen

import java.io.File

/**
 * The phone's root shell for the CPU manager, for Shell.setOutputForTest: three cpufreq policies (policy7
 * lists no CPUs) and /data/vendor/gpu/glfg.d, kept in [glfg], which holds an app's line at first.
 */
class CpuPhone {
    private val cpufreq = "/sys/devices/system/cpu/cpufreq"
    private val phoneGlfg = "/data/vendor/gpu/glfg.d"
    val glfg: File = File.createTempFile("glfg", ".d").apply { writeText("com.game;enabled=1;topapp=4-7\n") }

    fun answer(command: String): List<String> {
        if (command.startsWith("cp $phoneGlfg ")) File(command.substringAfter("$phoneGlfg ")).writeText(glfg.readText())
        if (command.startsWith("cp ") && command.endsWith(" $phoneGlfg")) glfg.writeText(File(command.substring(3).removeSuffix(" $phoneGlfg")).readText())
        return when (command) {
            "ls -d $cpufreq/policy*" -> listOf("$cpufreq/policy4", "$cpufreq/policy0", "$cpufreq/policy7")
            "cat $cpufreq/policy0/affected_cpus" -> listOf("0 1 2 3")
            "cat $cpufreq/policy0/scaling_available_frequencies" -> listOf("300000 1804800 ")
            "cat $cpufreq/policy4/affected_cpus" -> listOf("4 5 6 7")
            "cat $cpufreq/policy4/scaling_available_frequencies" -> listOf("710400 2419200")
            "cat $cpufreq/policy4/scaling_boost_frequencies" -> listOf("3187200")
            "cat $cpufreq/policy7/scaling_available_frequencies" -> listOf("1000000")
            else -> emptyList()  // a file the phone lacks prints nothing
        }
    }
}
