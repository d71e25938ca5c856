/*
 * Opens screens reached only by navigation and checks where each tap lands and what it shows. Each
 * guide button must switch to its screen after a restart and show a single text; the driver check
 * sets GPU major 7 and expects a report covering OpenGL ES and Vulkan plus the major-7 note; Reset
 * EULA must go back to the agreement and clear its stored key.
 */
package com.lybxlpsv.framegen

import app.coroutine.ScreenComposables
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screens reached by navigation only: the guides, the driver check and the agreement shown again. */
@RunWith(RobolectricTestRunner::class)
class GuidesTest {
    @Test
    fun guideInfoOpensEachGuideWithItsHiddenText() {
        val guides = listOf(
            Triple("First Time Guide", Screen.FirstTimeGuide, "[-4331081347144855995]"),
            Triple("Wiki", Screen.WikiGuide, "[-4331081192526033339]"),
            Triple("Config Guide (GL)", Screen.ConfigGuideGL, "[-4331081566188188091]"),
            Triple("Unsupported Games", Screen.UnssuportedGames, "[-4331081763756683707]"),
        )
        // A fresh GuideInfo screen is opened for each guide, so one guide's navigation does not
        // carry into the next.
        for ((label, screen, text) in guides) {
            val app = openScreen(Screen.GuideInfo)
            app.click(label)
            assertTrue(app.followRestart())
            assertEquals(screen, MainActivity.currentScreen)
            // Comparing with a one-item list checks that the guide shows exactly that one text and
            // nothing else.
            assertEquals(listOf(text), app.texts())
        }
    }

    @Test
    fun driverCheckShowsTheNativeReport() {
        framegen.setGPUMajorForTest(7)
        try {
            val app = openScreen(Screen.GuideInfo)
            app.click("Driver Check")
            assertTrue(app.followRestart())
            assertEquals(Screen.DriverCheck, MainActivity.currentScreen)
            val report = app.texts().single()
            assertTrue(report, report.contains("OpenGL ES: no GPU driver on this host"))
            assertTrue(report, report.contains("Vulkan: no GPU driver on this host"))
            // With major 7 the report ends with that major's note and lacks the note for majors
            // below 7.
            assertTrue("the note for major 7", report.endsWith("[-4331083666427195835]"))
            assertFalse("no note for below 7", report.contains("[-4331083215455629755]"))
        } finally {
            // Resetting to -1 in finally keeps major 7 from staying set after this test, even when
            // an assertion fails.
            framegen.setGPUMajorForTest(-1)
        }
    }

    @Test
    fun resetEulaShowsTheAgreementAgain() {
        val app = openScreen(Screen.Uninstall)
        app.click("Reset EULA")
        assertTrue(app.followRestart())
        assertEquals(Screen.FirstAgreement, MainActivity.currentScreen)
        assertTrue(app.texts().toString(), app.texts().contains("End User License Agreement"))
        // Reset EULA removes the stored acceptance, so stored() returns null for EULA_KEY.
        assertEquals(null, stored(ScreenComposables.EULA_KEY))
    }
}
