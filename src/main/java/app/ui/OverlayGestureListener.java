/*
 * Gesture callback for an OverlayPopup: a double tap detaches the popup's view from its window
 * manager and marks the popup dismissed.
 */
package app.ui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Shared with the popup: the view, its window manager and the dismissed flag are read and
     * written through this reference.
     */
    public final OverlayPopup popup;

    public OverlayGestureListener(OverlayPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, strings.EncodedStrings.lookupString(-4331095413162750395L));
        View view = this.popup.view;
        // Double tap removes the overlay from the window
        try {
            // Removal happens only while the view has a parent, i.e. is attached, so a view that
            // is already detached is not removed twice.
            if (view.getParent() != null) {
                this.popup.windowManager.removeView(view);
            }
            // Reached only if removal did not throw; on an exception the flag keeps its old value
            // and the error is logged.
            this.popup.dismissed = true;
        } catch (Exception e) {
            Log.e(strings.EncodedStrings.lookupString(-4331096521264312763L), strings.EncodedStrings.lookupString(-4331096585688822203L) + e.getMessage());
        }
        // Returning true marks the double tap as consumed.
        return true;
    }
}
