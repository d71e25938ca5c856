/*
 * Walks from the main menu to the app config screen as a user would, with the game installed and
 * the cp, cmd and am commands faked. The Settings switch is turned on first, so that the Game
 * Downscale row exists. The test then makes one choice in each menu and saves. The saved entry for
 * PACKAGE must hold exactly the chosen values, with the preset expanded into fgcount and fpslimit,
 * and the store file must be copied to the driver's path.
 */
package com.lybxlpsv.framegen

import app.ui.DriverConfig
import app.ui.LocalizationUtils
import com.lybxlpsv.framegen.AppConfigScreen.Companion.PACKAGE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: the menus redraw in place, which Robolectric does only in the first test of a JVM. */
@RunWith(RobolectricTestRunner::class)
class AppConfigStartTest {
    @Test
    fun aFreshInstallOffersTheShippedChoicesAndSaveWritesThemForTheDriver() {
        AppConfigScreen.installGame()
        // FakeCommands stands in for the named commands and logs each call, which the last
        // assertion reads.
        val commands = FakeCommands("cp", "cmd", "am")
        val app = startAtMainMenu()
        // Android's game downscaling is offered once its Settings switch is on.
        app.turnOnSetting("Show Android game downscaling")
        app.click("App Select")
        // Both App Select and choosing the game lead to a restart, which followRestart must find
        // and follow.
        assertTrue(app.followRestart())
        assertTrue(app.waitFor { app.texts().contains("Example Game") })
        app.click("Example Game")
        assertTrue(app.followRestart())
        val screen = AppConfigScreen(app)

        // The shipped variables and workarounds have their rows.
        assertTrue(screen.texts().containsAll(listOf("a640q", "a640qs", "a640b", "Vulkan Driver", "G57 workaround", "Vulkan workaround 7")))
        screen.open("Game Lib*")
        screen.click("OpenGL")
        screen.open("FG Method*")
        assertTrue(screen.texts().containsAll(listOf("Method 0 (no low latency)", "Method 3 (no low latency)")))
        screen.click("Method 1 (low latency)")
        screen.open("Preset*")
        // This preset is saved as fgcount 1 and fpslimit 30.
        screen.click("30 to 60 fps (2x)")
        screen.open("a640q")
        // The label High is saved as a640q 100.
        screen.click("High")
        screen.open("a640qs")
        screen.click("50%")
        screen.open("Game Downscale")
        screen.click("0.5")
        screen.click("Save")

        // Comparing the whole map also proves that Save writes no key beyond those chosen.
        val saved = DriverConfig.load(app.activity).entries.first { it.key == PACKAGE }.values.associate { it.key to it.value }
        assertEquals(
            mapOf("method" to "1", "a640q" to "100", "a640qs" to "50", "libname" to "libEGL.so", "d_agds" to "0.5", "fgcount" to "1", "fpslimit" to "30"),
            saved
        )
        assertTrue(commands.logged().contains("cp ${LocalizationUtils.storeFile(app.activity, "glfg.txt")} /data/vendor/gpu/glfg.txt"))
    }
}
