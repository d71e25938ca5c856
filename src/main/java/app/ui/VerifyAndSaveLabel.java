package app.ui;

import app.settings.ui.ButtonLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the "Verify & Save" button label, ButtonLambda kind 3.
 */
public abstract class VerifyAndSaveLabel {
    public static final ComposableLambdaImpl verifyAndSave = new ComposableLambdaImpl(-1470834708, false, ButtonLambda.VerifyAndSaveButton);
}
