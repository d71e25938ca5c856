package app.ui;

import app.settings.ui.ButtonLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder (the Compose compiler's instance of a lambda that captures nothing):
 * the "Dump SurfaceFlinger" button label, ButtonLambda kind 28.
 */
public abstract class AccentColors {

    public static final ComposableLambdaImpl brandAccent = new ComposableLambdaImpl(-767392658, false, ButtonLambda.DumpSurfaceFlingerButton);
}
