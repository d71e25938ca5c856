package com.lybxlpsv.framegen

import app.ui.DriverConfig
import app.ui.LocalizationUtils
import com.lybxlpsv.framegen.AppConfigScreen.Companion.PACKAGE
import com.lybxlpsv.framegen.AppConfigScreen.Companion.store
import com.lybxlpsv.framegen.AppConfigScreen.Companion.stored
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Its own class: the menus and dialogs redraw in place, which Robolectric does only in the first test of a JVM. */
@RunWith(RobolectricTestRunner::class)
class AppConfigSaveTest {
    @Test
    fun resetSaveAndDeleteTheAppsConfig() {
        store(DriverConfig.STORE_KEY, "$PACKAGE\tlibname=libunity.so\ta640qs=75\tvkdriver=old\nother.app\tlibname=libEGL.so\n")
        store("${PACKAGE}_method", "1")
        store("${PACKAGE}_a640q", "50")
        store("${PACKAGE}_a640qs", "75")
        store("${PACKAGE}_workaround_g57wa", "1")
        // A preset that neither the config nor the user has.
        store("${PACKAGE}_preset_0", "gone")
        val commands = FakeCommands("am")
        val screen = AppConfigScreen()

        // No Vulkan on this phone; the wiki page can't be had, and the screen says so.
        screen.waitFor("wiki") { screen.texts().contains("There is no wiki page for this app.") }
        screen.open("Game Lib*")
        assertFalse(screen.texts().contains("Vulkan"))
        screen.click("OpenGL")
        // The Vulkan driver: "System Driver" removes the app's, a choice sets it.
        screen.open("Vulkan Driver")
        screen.click("System Driver")
        assertEquals("", LocalizationUtils.appList().findValueForKey(PACKAGE, "vkdriver"))
        screen.open("Vulkan Driver")
        screen.click("Frame-gen driver")
        assertEquals("Frame-gen driver", screen.shown("Vulkan Driver"))

        // The menu's first item (its label's key until a language is loaded) removes the stored value, from the store and from the config.
        screen.open("a640qs")
        screen.click("default_br")
        assertNull(stored("${PACKAGE}_a640qs"))
        assertEquals("Default", screen.shown("a640qs"))
        assertEquals("", DriverConfig.load(screen.app.activity).findValueForKey(PACKAGE, "a640qs"))

        // An unknown preset is reported, not saved.
        screen.click("Save")
        assertTrue(screen.texts().toString(), screen.texts().contains("FG mode is not set!"))
        screen.click("OK")
        store("${PACKAGE}_preset_0", "fg2x_60")
        screen.click("Save")
        val saved = DriverConfig.load(screen.app.activity).entries.first { it.key == PACKAGE }.values
            .associate { it.key to it.value }
        assertEquals(
            mapOf("method" to "1", "a640q" to "50", "libname" to "libEGL.so", "vkdriver" to "framegen", "fgcount" to "1", "fpslimit" to "60", "g57wa" to "1"),
            saved
        )

        // Delete: the entry and the app's stored choices go, and the app is killed.
        screen.click("Delete Config")
        screen.click("Delete")
        val left = DriverConfig.load(screen.app.activity).entries.map { it.key }
        assertEquals(listOf("other.app"), left)
        assertNull(stored("${PACKAGE}_method"))
        assertNull(stored("${PACKAGE}_preset_0"))
        assertEquals("am kill $PACKAGE", commands.logged().last())
        assertTrue(screen.app.activity.isFinishing)
    }
}
