/*
 * Tests AssetStreamOpener against two kinds of assets and tests ClassIdentity's equality.
 * Callbacks are recorded into the diagnostics and results lists. The executor only queues
 * runnables in pending, so a test decides when dispatched results are delivered. One test builds a
 * temporary apk holding an uncompressed profile and loads it into a fresh AssetManager. The other
 * reads the app's own assets, where aapt compresses files.
 */
package com.lybxlpsv.framegen

import android.content.res.AssetManager
import androidx.profileinstaller.ProfileInstaller
import app.assets.AssetStreamOpener
import app.identity.ClassIdentity
import com.google.android.gms.common.api.Api
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The copied profileinstaller asset reader and the Play services options class. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndOptionsTest {
    private val diagnostics = ArrayList<Pair<Int, Any?>>()
    private val results = ArrayList<Pair<Int, Any?>>()
    /**
     * Runnables given to the opener's executor wait here until a test runs them.
     */
    private val pending = ArrayList<Runnable>()

    /**
     * The opener's executor adds each runnable to pending instead of running it, so delivery waits
     * until the test runs the queue.
     */
    private fun opener(assets: AssetManager) = AssetStreamOpener(assets, { pending.add(it) }, object : ProfileInstaller.DiagnosticsCallback {
        override fun onDiagnosticReceived(code: Int, data: Any?) { diagnostics.add(code to data) }
        override fun onResultReceived(code: Int, data: Any?) { results.add(code to data) }
    }, "base.apk", File("cur.prof"))

    /** The assets of an apk that stores its profile uncompressed, as apps ship it. */
    private fun apkWithProfile(profile: ByteArray): AssetManager {
        // The temporary apk is removed when the JVM exits.
        val apk = File.createTempFile("app", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("assets/dexopt/baseline.prof").apply {
                // A STORED zip entry needs its size and CRC before any data is written, or
                // ZipOutputStream throws a ZipException.
                method = ZipEntry.STORED
                size = profile.size.toLong()
                crc = CRC32().apply { update(profile) }.value
            })
            zip.write(profile)
        }
        // The no-argument constructor and addAssetPath are reached by reflection to load the
        // temporary apk as an asset source.
        return AssetManager::class.java.getDeclaredConstructor().newInstance().also {
            AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(it, apk.path)
        }
    }

    @Test
    fun opensTheProfileFromAssetsAndReportsItsResultOnTheExecutor() {
        val writer = opener(apkWithProfile(byteArrayOf(1, 2, 3)))
        // An uncompressed profile is read back byte for byte.
        assertEquals(listOf<Byte>(1, 2, 3), writer.openAssetStream(writer.assets, "dexopt/baseline.prof")!!.readBytes().toList())

        writer.dispatchAsync(ProfileInstaller.RESULT_INSTALL_SUCCESS, "done")
        // dispatchAsync only hands the result to the executor, so nothing arrives until pending is
        // run.
        assertTrue(results.isEmpty())
        pending.forEach { it.run() }
        assertEquals(listOf(ProfileInstaller.RESULT_INSTALL_SUCCESS to "done"), results)
        assertTrue(diagnostics.isEmpty())
    }

    @Test
    fun aCompressedAssetIsReportedAndAMissingOneIsNot() {
        // aapt compresses the app's own assets, as the daemon.
        val writer = opener(RuntimeEnvironment.getApplication().assets)
        // A compressed asset yields null and one DIAGNOSTIC_PROFILE_IS_COMPRESSED diagnostic with
        // no data.
        assertNull(writer.openAssetStream(writer.assets, "lybfgdaemon"))
        assertEquals(listOf(ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED to null), diagnostics)
        // A missing asset also yields null but adds no diagnostic, so the count stays at 1.
        assertNull(writer.openAssetStream(writer.assets, "dexopt/baseline.prof"))
        assertEquals(1, diagnostics.size)
    }

    @Test
    fun classIdentityOptionsAreEqualByClass() {
        assertEquals(ClassIdentity(), ClassIdentity())
        assertEquals(ClassIdentity().hashCode(), ClassIdentity().hashCode())
        // An instance of another options class is never equal, even though both are options.
        assertNotEquals(ClassIdentity(), Api.ApiOptions.NO_OPTIONS)
    }
}
