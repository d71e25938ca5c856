package com.lybxlpsv.framegen

import com.topjohnwu.superuser.Shell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alone in its class: the loaded CPU manager redraws in place. */
@RunWith(RobolectricTestRunner::class)
class CpuStateLoaderTest {
    @After
    fun backToSh() = Shell.setOutputForTest(null)

    @Test
    fun globalSettingsListsEachDomainWithCpusWithItsFrequenciesFromTheShell() {
        Shell.setOutputForTest(CpuPhone()::answer)
        // From the start: the Settings switch, then Global Settings.
        val app = startAtMainMenu()
        app.turnOnSetting("Show the CPU manager")
        app.click("Global Settings")
        assertTrue(app.followRestart())
        assertTrue(app.texts().toString(), app.waitFor { app.texts().contains("Enabled") })

        // Sorted by path; policy7 has no CPUs and is left out; boost frequencies follow, in MHz.
        val texts = app.texts()
        assertEquals(
            listOf("policy0: CPU 0,1,2,3", "default_br", "300 MHz", "1804 MHz", "policy4: CPU 4,5,6,7", "default_br", "710 MHz", "2419 MHz", "3187 MHz"),
            texts.subList(texts.indexOf("policy0: CPU 0,1,2,3"), texts.indexOf("Apply"))
        )
    }
}
