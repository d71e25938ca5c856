package app.core;

import android.util.LongSparseArray;
import android.view.translation.ViewTranslationResponse;

import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;

/**
 * compose-ui's content-capture translation step, posted to the composing view (TaskRunnable type 1).
 * Its own helper is private to compose-ui and Kotlin can't name the internal manager class, so this
 * hands the responses to the manager's entry for them, which applies them on the main thread.
 */
final class ContentCaptureTranslation {
    private ContentCaptureTranslation() {
    }

    static void handleResult(Object manager, LongSparseArray<ViewTranslationResponse> response) {
        AndroidContentCaptureManager captureManager = (AndroidContentCaptureManager) manager;
        captureManager.onVirtualViewTranslationResponses$ui_release(captureManager, response);
    }
}
