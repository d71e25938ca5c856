package app.ui;

import app.settings.ui.ButtonLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder (the Compose compiler's instance of a lambda that captures nothing):
 * the "Dump SurfaceFlinger" button label, ButtonLambda kind 28.
 */
public abstract class SurfaceFlingerLabel {

    public static final ComposableLambdaImpl dumpSurfaceFlinger = new ComposableLambdaImpl(-767392658, false, ButtonLambda.DumpSurfaceFlingerButton);
}
