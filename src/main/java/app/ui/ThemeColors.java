package app.ui;

import app.settings.ui.ButtonLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the account and tool button labels, ButtonLambda kinds 14 to 20 in
 * order (Account, Google, external browser, app link, App Links Permission, Home Page, Generate
 * Report).
 */
public abstract class ThemeColors {
    public static final ComposableLambdaImpl surface = new ComposableLambdaImpl(1376102451, false, ButtonLambda.AccountButton);
    public static final ComposableLambdaImpl onSurface = new ComposableLambdaImpl(-108953100, false, ButtonLambda.GoogleAccountButton);
    public static final ComposableLambdaImpl primaryContainer = new ComposableLambdaImpl(-1594008651, false, ButtonLambda.ExternalBrowserAccountButton);
    public static final ComposableLambdaImpl secondary = new ComposableLambdaImpl(-381897138, false, ButtonLambda.AppLinkAccountButton);
    public static final ComposableLambdaImpl tertiary = new ComposableLambdaImpl(-269152457, false, ButtonLambda.AppLinksPermissionButton);
    public static final ComposableLambdaImpl outline = new ComposableLambdaImpl(1628092555, false, ButtonLambda.HomePageButton);
    public static final ComposableLambdaImpl errorColor = new ComposableLambdaImpl(1321678064, false, ButtonLambda.GenerateReportButton);
}
