/*
 * Builds a small floating overlay window without showing it. It gets the WindowManager and
 * LayoutInflater and prepares layout params for a non-focusable application overlay near the
 * top-left corner. It then inflates a text-only layout and routes the view's touches through a
 * DragTouchListener that holds a GestureDetector with OverlayGestureListener. The fields are
 * shared mutable state for those listeners; dismissed, step, offset, playback and audioState start
 * at their defaults.
 */
package app.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lybxlpsv.framegen.R;

public final class OverlayPopup {
    /**
     * Kept for later use; OverlayGestureListener removes the view through it.
     */
    public final WindowManager windowManager;
    public final View view;
    public final WindowManager.LayoutParams layoutParams;
    /**
     * Set to true by OverlayGestureListener once a double tap has removed the view.
     */
    public boolean dismissed;
    public int step;
    public int offset;
    public float playback;
    public float audioState;

    public OverlayPopup(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, strings.EncodedStrings.lookupString(-4331095421752684987L));
        // The services are looked up by class: their names are hidden strings, which stay undecoded here.
        Object windowService = context.getSystemService(WindowManager.class);
        // getSystemService(Class) may return null; checkNotNull throws before the cast instead.
        kotlin.jvm.internal.Intrinsics.checkNotNull(windowService, strings.EncodedStrings.lookupString(-4331095486177194427L));
        this.windowManager = (WindowManager) windowService;
        Object inflaterService = context.getSystemService(LayoutInflater.class);
        kotlin.jvm.internal.Intrinsics.checkNotNull(inflaterService, strings.EncodedStrings.lookupString(-4331095829774578107L));
        LayoutInflater inflater = (LayoutInflater) inflaterService;
        
        // WRAP_CONTENT sizes the window to the view. TYPE_APPLICATION_OVERLAY needs the
        // draw-over-other-apps permission when the view is added. FLAG_NOT_FOCUSABLE leaves key
        // input to the window beneath, and TRANSLUCENT allows transparent pixels.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        );
        
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        // With TOP|START gravity, x and y are offsets from the top-left corner, so the window
        // starts 100 px down.
        params.y = 100;
        // 0 means no window animation style.
        params.windowAnimations = 0;
        
        String storedValue = LocalizationUtils.readCachedFile(context, strings.EncodedStrings.lookupString(-4331096108947452347L));
        if (!kotlin.jvm.internal.Intrinsics.areEqual(storedValue, strings.EncodedStrings.lookupString(-4331096160487059899L))) {
            // 60 Hz is requested only when the cached value differs from one specific value;
            // otherwise preferredRefreshRate stays 0, which expresses no preference.
            params.preferredRefreshRate = 60.0f;
        }
        
        this.layoutParams = params;
        // With a null parent, the root's XML layout params are not applied; the window params
        // above decide the size.
        View inflated = inflater.inflate(R.layout.popup_window_textonly, null);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflated, strings.EncodedStrings.lookupString(-4331096169076994491L));
        this.view = inflated;
        
        OverlayGestureListener gestureListener = new OverlayGestureListener(this);
        GestureDetector detector = new GestureDetector(context, gestureListener);
        // The same popup instance is held by both listeners, so state one of them changes is seen
        // through the other.
        this.view.setOnTouchListener(new DragTouchListener(detector, this));
    }

}
