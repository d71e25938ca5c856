/*
 * Opens Settings with twelve switch keys stored alternately "0" and "1", then checks that the
 * switches, taken in tree order, show those states. Clicking a switch found by its label writes
 * the flipped value to the store as "1" or "0". The switches turned on here then gate what Global
 * Settings lists. With the GPU major set to -1, that screen must show Granular quality and GPU Max
 * Clk but not plain Quality.
 */
package com.lybxlpsv.framegen

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Kept in the order the switches appear on screen, because the checks below pair the i-th
     * switch with the i-th key.
     */
    private val keys = listOf(
        "disable_force_close_save", "all_libs", "show_granular_quality", "show_app_surfacereferesh", "show_agamedownscale",
        "show_experi_vars", "show_unsuitable_vars", "show_cpu_mgr", "show_disp_mgr", "show_dev_vars", "disovrlowfr",
        "show_floating_back_button"
    )

    @Test
    fun eachSwitchShowsItsStoredStateFlipsToOneOrZeroAndTheGatesFollow() {
        // Every other switch stored on, from all_libs; show_granular_quality and show_unsuitable_vars are off.
        val app = openScreen(Screen.Settings, keys.withIndex().associate { (i, key) -> key to if (i % 2 == 1) "1" else "0" })
        val switches = ComposeTree.allNodes(app.root).filter { it.config.contains(SemanticsProperties.ToggleableState) }
        // Worked example: index 0 (disable_force_close_save) is stored "0" and must read Off;
        // index 1 (all_libs) is stored "1" and must read On; and so on up to index 11.
        assertEquals(keys.indices.map { if (it % 2 == 1) ToggleableState.On else ToggleableState.Off },
            switches.map { it.config[SemanticsProperties.ToggleableState] })

        // all_libs starts at "1", so one click stores "0"; the next two start at "0" and become
        // "1".
        ComposeTree.click(ComposeTree.switchAfter(app.root, "Scan every native library of a game")!!)
        assertEquals("0", stored("all_libs"))
        ComposeTree.click(ComposeTree.switchAfter(app.root, "Show granular quality options")!!)
        assertEquals("1", stored("show_granular_quality"))
        ComposeTree.click(ComposeTree.switchAfter(app.root, "Show options unsuitable for this GPU")!!)
        assertEquals("1", stored("show_unsuitable_vars"))

        // Set before Global Settings opens, so that screen decides by this GPU value together with
        // the show_unsuitable_vars switch just turned on.
        framegen.setGPUMajorForTest(-1)
        val global = openScreen(Screen.GLGlobalSettings).texts()
        assertTrue(global.toString(), global.containsAll(listOf("Granular quality", "GPU Max Clk : ")))
        assertFalse(global.contains("Quality"))
    }
}
