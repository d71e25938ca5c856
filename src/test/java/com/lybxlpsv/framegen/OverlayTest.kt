/*
 * Exercises the text-only overlay service and the floating back button under Robolectric. The
 * first test starts the service with a "start" extra, then checks that it runs in the foreground
 * with the special-use type and shows a popup whose text is a number followed by Hz. Touch events
 * sent to the popup's view then check that a drag moves the window's layout params and that a
 * double tap dismisses the popup and stops the service. The second test opens the Tools screen
 * with and without the show_floating_back_button setting.
 */
package com.lybxlpsv.framegen

import app.ui.LocalizationUtils
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OverlayTest {
    private fun touch(view: android.view.View, action: Int, time: Long, x: Float, y: Float) {
        // Every event shares the down time 1000 and carries no meta state; only the event time,
        // action and position vary.
        val event = MotionEvent.obtain(1000, time, action, x, y, 0)
        view.dispatchTouchEvent(event)
        // The event goes back to the pool once the view has handled it.
        event.recycle()
    }

    @Test
    fun theServiceShowsItsTextPopupWhichMovesByDragAndGoesOnADoubleTap() {
        val context = RuntimeEnvironment.getApplication()
        // The overlay config is written to the text store before the service is created, so the
        // service reads it at start.
        LocalizationUtils.writeCachedFile(context, "overlayconfig_v0", "0")
        val controller = Robolectric.buildService(
            ForegroundServiceTextOnly::class.java,
            Intent(context, ForegroundServiceTextOnly::class.java).putExtra("start", "1"),
        ).create().startCommand(0, 1)
        val service = controller.get()
        // Work the service posted during start-up has to run before the popup exists.
        shadowOf(Looper.getMainLooper()).idle()
        // In the foreground, as the type its manifest entry gives.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE, context.packageManager.getServiceInfo(ComponentName(context, ForegroundServiceTextOnly::class.java), 0).foregroundServiceType)
        val popup = service.popup!!
        assertNotNull("shown in a window", popup.view.parent)
        val text = popup.view.findViewById<TextView>(R.id.titleText2)!!.text.toString()
        // The popup text must be digits followed by " Hz".
        assertTrue(text, Regex("\\d+ Hz").matches(text))

        // A drag moves the window by the finger's travel.
        touch(popup.view, MotionEvent.ACTION_DOWN, 1000, 10f, 10f)
        // The finger moves 50 px across and 80 px down from where it went down.
        touch(popup.view, MotionEvent.ACTION_MOVE, 1010, 60f, 90f)
        touch(popup.view, MotionEvent.ACTION_UP, 1020, 60f, 90f)
        assertEquals(50, popup.layoutParams.x)
        assertEquals(180, popup.layoutParams.y)

        // A double tap removes it, and the service then stops.
        touch(popup.view, MotionEvent.ACTION_DOWN, 2000, 60f, 90f)
        touch(popup.view, MotionEvent.ACTION_UP, 2050, 60f, 90f)
        // This second down comes 100 ms after the first up, which makes it a double tap; no
        // further up is needed before the popup is dismissed.
        touch(popup.view, MotionEvent.ACTION_DOWN, 2150, 60f, 90f)
        assertTrue(popup.dismissed)
        assertNull(popup.view.parent)
        // Advancing the looper two seconds lets any delayed stop run before isStoppedBySelf is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theFloatingBackButtonShowsWithItsSettingAndGoesBack() {
        // Finds the first node whose content description mentions Back, or null if there is none.
        fun backButton(app: AppDriver) = ComposeTree.allNodes(app.root)
            .firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Back") == true }
        // Without the setting, the Tools screen has no such node.
        assertNull(backButton(openScreen(Screen.Tools)))
        val app = openScreen(Screen.Tools, mapOf("show_floating_back_button" to "1"))
        ComposeTree.click(backButton(app)!!)
        assertTrue(app.activity.isFinishing)
    }
}
