package com.lybxlpsv.framegen

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui.ConfigStatus
import app.ui.Screen
import org.robolectric.RuntimeEnvironment
import app.ui.LocalizationUtils
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app config screen (GLAppConfig) that [app] shows; by default opened directly for [PACKAGE],
 * with whatever the test stored first. Reaches the menus and dialogs it opens in their own windows.
 */
class AppConfigScreen(val app: AppDriver = openDirectly()) {

    /** The Compose roots of every window: the activity's, and its open menus and dialogs. */
    fun roots(): List<ViewRootForTest> {
        val type = Class.forName("android.view.WindowManagerGlobal")
        val global = type.getMethod("getInstance").invoke(null)
        val field = type.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = ArrayList(field.get(global) as List<View>)
        return views.mapNotNull { runCatching { ComposeTree.root(it) }.getOrNull() }
    }

    fun texts(): List<String> = roots().flatMap { ComposeTree.texts(it) }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { ComposeTree.allNodes(it) }

    /** Taps the node showing exactly [text], in whichever window shows it (the newest first). */
    fun click(text: String) {
        val node = roots().reversed().firstNotNullOfOrNull { ComposeTree.nodeWithText(it, text) }
            ?: error("no '$text' in ${texts()}")
        ComposeTree.click(node)
        app.idle()
    }

    /** Taps the menu button of the row titled [title], which opens its menu. */
    fun open(title: String) {
        ComposeTree.click(nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == title }
            ?: error("no row '$title'"))
        app.idle()
    }

    /** The text on the menu button of the row titled [title]. */
    fun shown(title: String): String =
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == title }
            .config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Lets the screen's jobs run (the clock moves by [stepMs] a turn) until [done] holds. */
    fun waitFor(what: String, stepMs: Long = 100, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what in ${texts()}" }
            app.idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(10)
        }
    }

    companion object {
        const val PACKAGE = "com.example.game"

        private fun openDirectly(): AppDriver {
            AppDriver.reset(true)
            MainActivity.licenseStatus = ConfigStatus.Valid
            MainActivity.selectedPackage = PACKAGE
            MainActivity.selectedLabel = "Example Game"
            MainActivity.currentScreen = Screen.GLAppConfig
            return AppDriver()
        }

        fun filesDir(): File = RuntimeEnvironment.getApplication().filesDir

        /** Stores [value] under [key] in the app's text store. */
        fun store(key: String, value: String) = LocalizationUtils.writeCachedFile(RuntimeEnvironment.getApplication(), key, value)

        fun stored(key: String): String? = LocalizationUtils.readCachedFile(RuntimeEnvironment.getApplication(), key)

        /** Installs [PACKAGE] with libunity.so extracted and libgame.so inside its APK. */
        fun installGame() {
            val libDir = File(filesDir(), "game-libs").apply { mkdirs() }
            File(libDir, "libunity.so").writeText("")
            val apk = File(filesDir(), "game.apk")
            java.util.zip.ZipOutputStream(apk.outputStream()).use { zip ->
                zip.putNextEntry(java.util.zip.ZipEntry("lib/${android.os.Build.SUPPORTED_ABIS[0]}/libgame.so"))
                zip.closeEntry()
            }
            val info = ApplicationInfo().apply {
                packageName = PACKAGE
                nonLocalizedLabel = "Example Game"
                nativeLibraryDir = libDir.path
                sourceDir = apk.path
            }
            shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .installPackage(PackageInfo().apply { packageName = PACKAGE; applicationInfo = info })
        }
    }
}
