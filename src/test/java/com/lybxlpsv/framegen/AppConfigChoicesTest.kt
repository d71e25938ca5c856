package com.lybxlpsv.framegen

import android.content.pm.PackageManager
import app.ui.DriverConfig
import app.ui.LocalizationUtils
import com.lybxlpsv.framegen.AppConfigScreen.Companion.PACKAGE
import com.lybxlpsv.framegen.AppConfigScreen.Companion.store
import com.lybxlpsv.framegen.AppConfigScreen.Companion.stored
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Its own class: the menus redraw in place, which Robolectric does only in the first test of a JVM. */
@RunWith(RobolectricTestRunner::class)
class AppConfigChoicesTest {
    @Test
    fun eachMenuStoresItsChoiceUnderTheAppAndShowsIt() {
        store(DriverConfig.STORE_KEY, "$PACKAGE\tlibname=libunity.so\ta640qs=75\n")
        store("user presets", "mine;fgcount=2;fpslimit=40\n")
        AppConfigScreen.installGame()
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_VULKAN_HARDWARE_VERSION, true)
        // The app's wiki page refers to another, whose text is shown without its "Application:" line.
        val server = startServer(mapOf("wiki/glfg/$PACKAGE" to "[Refer to] unity", "wiki/glfg/unity" to "Application: Unity games\nUse OpenGL.\n"))
        val screen = AppConfigScreen()

        // The app's options from the config; the status row names what is still unset.
        assertEquals("libunity.so", screen.shown("Game Lib*"))
        assertEquals("75%", screen.shown("a640qs"))
        // Android's game downscaling shows only with its Settings switch on.
        assertFalse(screen.texts().contains("Game Downscale"))
        screen.waitFor("status") { screen.texts().contains("FG method is not set!") }
        assertTrue(screen.texts().contains("FG mode is not set!"))
        assertFalse(screen.texts().contains("Game library is not set!"))

        // Renderer: the app's own libraries, libEGL.so (OpenGL) and Vulkan.
        screen.waitFor("library list") { screen.app.texts().contains("Loading the wiki page…").not() }
        assertTrue(screen.texts().contains("Use OpenGL."))
        assertEquals(listOf("/wiki/glfg/$PACKAGE", "/wiki/glfg/unity"), server.requests)
        server.stop()
        screen.open("Game Lib*")
        val libs = screen.texts()
        for (lib in listOf("(GL) libunity.so", "(GL) libgame.so", "OpenGL", "Vulkan")) assertTrue("$lib in $libs", libs.contains(lib))
        screen.click("OpenGL")
        assertEquals("libEGL.so", screen.shown("Game Lib*"))
        assertEquals("libEGL.so", LocalizationUtils.appList().findValueForKey(PACKAGE, "libname"))

        // FG method, described by the shipped choices.
        screen.open("FG Method*")
        screen.click("Method 2 (low latency)")
        assertEquals("2", stored("${PACKAGE}_method"))
        assertEquals("Method 2 (low latency)", screen.shown("FG Method*"))

        // Presets: the user's and the shipped ones.
        screen.open("Preset*")
        assertTrue(screen.texts().contains("(User) mine"))
        screen.click("60 to 120 fps (2x)")
        assertEquals("fg2x_60", stored("${PACKAGE}_preset_0"))
        assertEquals("60 to 120 fps (2x)", screen.shown("Preset*"))

        // Quality: with method 2 the values 10 to 20 are not offered.
        screen.open("a640q")
        assertFalse(screen.texts().contains("Low"))
        screen.click("High")
        assertEquals("100", stored("${PACKAGE}_a640q"))
        assertEquals("High", screen.shown("a640q"))

        // A mode-0 variable goes into the config at once.
        screen.open("a640qs")
        screen.click("25%")
        assertEquals("25", stored("${PACKAGE}_a640qs"))
        assertEquals("25%", screen.shown("a640qs"))
        assertEquals("25", DriverConfig.load(screen.app.activity).findValueForKey(PACKAGE, "a640qs"))

        // All three set: the status row empties (it looks again each second).
        screen.waitFor("empty status", 500) { screen.texts().none { it.endsWith("is not set!") } }
    }
}
