package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of the overlay popup: every event goes to the gesture detector (a double tap
 * removes the popup), and a drag moves the popup's window by the finger's travel.
 */
public final class DragTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;
    private final OverlayPopup popup;
    private int startX;
    private int startY;
    private float touchX;
    private float touchY;

    public DragTouchListener(GestureDetector detector, OverlayPopup popup) {
        this.detector = detector;
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = popup.layoutParams.x;
                startY = popup.layoutParams.y;
                touchX = event.getRawX();
                touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A popup already removed by a double tap has no window to move.
                if (popup.dismissed || view.getParent() == null) {
                    return true;
                }
                popup.layoutParams.x = startX + (int) (event.getRawX() - touchX);
                popup.layoutParams.y = startY + (int) (event.getRawY() - touchY);
                popup.windowManager.updateViewLayout(popup.view, popup.layoutParams);
                return true;
            default:
                return true;
        }
    }
}
