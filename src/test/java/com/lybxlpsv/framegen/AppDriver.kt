package com.lybxlpsv.framegen

import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import app.core.Constants
import app.ui.UpdateCheck
import app.coroutine.ScreenComposables
import app.ui.ConfigStatus
import app.ui.LocalizationUtils
import app.ui.Screen
import app.ui.Strings
import com.topjohnwu.superuser.Shell
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Starts MainActivity as the launcher does and follows the restarts that navigate between screens. */
class AppDriver {
    private val controllers = ArrayList<ActivityController<MainActivity>>()

    var activity: MainActivity = start(null)
        private set

    val root: ViewRootForTest get() = ComposeTree.root(activity.window.decorView)

    fun texts(): List<String> = ComposeTree.texts(root)

    /** Runs what is due on the main thread and one frame, after telling Compose of state written outside it. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    /** Idles, giving background work real time too, until [done] holds; false when it never does. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            idle()
            Thread.sleep(10)
        }
        return true
    }

    /** Idles until the activity finishes (a navigation), then starts the activity it asked for. */
    fun followRestart(timeoutMs: Long = 20000): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        if (!activity.isFinishing) return false
        val next = shadowOf(activity).nextStartedActivity
        controllers.removeAt(0).pause().stop().destroy()
        activity = start(next)
        return true
    }

    /** Opens [screen] as the app's navigation does: the screen to start on, then a restart. */
    fun open(screen: Screen) {
        LocalizationUtils.setStartScreen(screen)
        activity.finish()
        activity.startActivity(activity.intent)
        check(followRestart())
    }

    fun click(text: String) {
        ComposeTree.click(ComposeTree.nodeWithText(root, text) ?: error("no '$text' in ${texts()}"))
        idle()
    }

    private fun start(intent: Intent?): MainActivity {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        controllers.add(controller)
        return controller.setup().get().also { idle() }
    }

    companion object {
        /**
         * Puts the process-wide state back to a fresh start; the agreement counts as accepted unless
         * [agreed] is false.
         */
        fun reset(rootGranted: Boolean?, agreed: Boolean = true) {
            // Frames only as the clock moves: the loading bar's endless animation would keep an idle busy.
            ShadowChoreographer.setPaused(true)
            ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            Shell.setAppGrantedRootForTest(rootGranted)
            MainActivity.currentScreen = Screen.InitialLoading
            MainActivity.screenStack.clear()
            MainActivity.licenseStatus = ConfigStatus.Unknown
            // No test reaches the named hosts: unless a test serves them, they point at a local port that refuses.
            if (System.getProperty(Constants.SERVER_PROPERTY) == null) pointAtDeadServer()
            UpdateCheck.updateChecked = false
            UpdateCheck.appUpdateFound = false
            UpdateCheck.modUpdateFound = false
            LocalizationUtils.localeStrings.clear()
            Strings.currentLocale = "en-us"
            Strings.locales = emptyList()
            MainActivity.accountToken = null
            val context = RuntimeEnvironment.getApplication()
            if (agreed) LocalizationUtils.writeCachedFile(context, ScreenComposables.EULA_KEY, "1")
            else LocalizationUtils.deleteCachedFile(context, ScreenComposables.EULA_KEY)
        }
    }
}
