/*
 * Tests the Global Settings screen in two ways: which toggles and fields show for a given GPU
 * major and stored flags, and how edits are stored and written out. open() sets the GPU major,
 * opens the screen over the given stored settings and returns its texts plus a count of toggleable
 * nodes, so one list answers both questions. The second test starts from the main menu with a cp
 * from FakeCommands, changes toggles and fields, taps Apply, and then reads back the stored
 * values, the driver config and a reopened screen.
 */
package com.lybxlpsv.framegen

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import app.ui.DriverConfig
import app.ui.KeyValue
import app.ui.LocalizationUtils
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GlobalSettingsTest {
    private fun open(gpuMajor: Int, settings: Map<String, String>): List<String> {
        framegen.setGPUMajorForTest(gpuMajor)
        val app = openScreen(Screen.GLGlobalSettings, settings)
        // Counts semantics nodes that carry a ToggleableState and appends the count as one more
        // text, so it can be checked with contains like any label.
        val switches = ComposeTree.allNodes(app.root).count { it.config.contains(SemanticsProperties.ToggleableState) }
        return app.texts() + "switches: $switches"
    }

    @Test
    fun onlyTheOfferedTogglesWhoseGatesHoldShow() {
        // No GPU found: the shipped options show, the workarounds too, the GPU controls do not; quality without granular.
        val noGpu = open(-1, emptyMap())
        // With no GPU found and no extra flags, 15 toggleable nodes are expected.
        for (shown in listOf("Frame pacing", "Quality", "G57 workaround", "Frame pacing v2", "Vulkan workaround 5", "switches: 15")) {
            assertTrue("$shown in $noGpu", noGpu.contains(shown))
        }
        assertFalse(noGpu.contains("Granular quality"))
        assertFalse(noGpu.contains("GPU Max Clk : "))
        assertFalse(noGpu.contains("CPU manager"))  // "Show the CPU manager" is off

        // show_granular_quality swaps Quality for Granular quality, and major 7 brings in the GPU
        // Max Clk and GPU Down% fields while the workarounds drop out.
        val granular = open(7, mapOf("show_granular_quality" to "1"))
        assertTrue(granular.toString(), granular.containsAll(listOf("Granular quality", "GPU Max Clk : ", "GPU Down% : ")))
        assertFalse(granular.contains("Quality"))
        assertFalse(granular.contains("G57 workaround"))
        assertFalse(granular.contains("Vulkan workaround 5"))

        // show_unsuitable_vars brings the workarounds back next to the GPU fields.
        val unsuitable = open(7, mapOf("show_unsuitable_vars" to "1"))
        assertTrue(unsuitable.toString(), unsuitable.containsAll(listOf("G57 workaround", "Vulkan workaround 5", "GPU Max Clk : ")))
    }

    @Test
    fun onAFreshInstallEachToggleStoresUnderGlobalAndApplyWritesTheGlobalEntryForTheDriver() {
        framegen.setGPUMajorForTest(7)
        // This cp logs each copy, so the test can read the destination of the last one.
        val commands = FakeCommands("cp")
        val app = startAtMainMenu()
        app.click("Global Settings")
        assertTrue(app.followRestart())
        ComposeTree.click(ComposeTree.switchAfter(app.root, "Frame pacing")!!)
        ComposeTree.click(ComposeTree.switchAfter(app.root, "SurfaceFlinger quality")!!)
        // A switch stores under its key with a global_ prefix, here global_framepace set to 1.
        assertEquals("1", stored("global_framepace"))
        app.click("Frame pacing v2")
        // Frame pacing v2 is checked through DriverConfig's global entry under framepacev2, not
        // through stored().
        assertEquals("1", DriverConfig.load(RuntimeEnvironment.getApplication()).findValueForKey("global", "framepacev2"))
        ComposeTree.type(ComposeTree.fieldAfter(app.root, "GPU Max Clk : ")!!, "600")
        assertEquals("600", stored("global_kgsl_gpu_max"))
        ComposeTree.type(ComposeTree.fieldAfter(app.root, "surface_refresh_rate : ")!!, "90")
        app.click("Apply")

        // The driver's copy holds the "global" entry only: the options ship with the app.
        val context = RuntimeEnvironment.getApplication()
        // Apply copies the app's stored glfg.txt onto the driver's path, and that copy is the last
        // command logged.
        assertEquals("cp ${LocalizationUtils.storeFile(context, "glfg.txt")} /data/vendor/gpu/glfg.txt", commands.logged().last())
        val config = DriverConfig.load(context)
        assertEquals(listOf("global"), config.entries.map { it.key })
        // SurfaceFlinger quality is written as sfquality and surface_refresh_rate as screenrefresh
        // in the global entry.
        assertEquals(
            mapOf("framepacev2" to "1", "framepace" to "1", "sfquality" to "1", "kgsl_gpu_max" to "600", "screenrefresh" to "90"),
            config.entry("global").values.associate { (it as KeyValue).key to it.value }
        )
        // Reopening the screen with no settings given shows that the switches and fields load back
        // from what was saved.
        val reloaded = openScreen(Screen.GLGlobalSettings)
        assertEquals(ToggleableState.On, ComposeTree.switchAfter(reloaded.root, "Frame pacing")!!.config[SemanticsProperties.ToggleableState])
        assertEquals(ToggleableState.On, ComposeTree.switchAfter(reloaded.root, "Frame pacing v2")!!.config[SemanticsProperties.ToggleableState])
        assertEquals("90", ComposeTree.fieldAfter(reloaded.root, "surface_refresh_rate : ")!!.config[SemanticsProperties.EditableText].text)
        assertEquals("600", ComposeTree.fieldAfter(reloaded.root, "GPU Max Clk : ")!!.config[SemanticsProperties.EditableText].text)
    }
}
