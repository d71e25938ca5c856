package app.ui;

import app.settings.ui.ButtonLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * A composable-lambda holder: the account and tool button labels, ButtonLambda kinds 14 to 20 in
 * order (Account, Google, external browser, app link, App Links Permission, Home Page, Generate
 * Report).
 */
public abstract class AccountAndToolButtonLabels {
    public static final ComposableLambdaImpl account = new ComposableLambdaImpl(1376102451, false, ButtonLambda.AccountButton);
    public static final ComposableLambdaImpl googleAccount = new ComposableLambdaImpl(-108953100, false, ButtonLambda.GoogleAccountButton);
    public static final ComposableLambdaImpl externalBrowser = new ComposableLambdaImpl(-1594008651, false, ButtonLambda.ExternalBrowserAccountButton);
    public static final ComposableLambdaImpl appLink = new ComposableLambdaImpl(-381897138, false, ButtonLambda.AppLinkAccountButton);
    public static final ComposableLambdaImpl appLinksPermission = new ComposableLambdaImpl(-269152457, false, ButtonLambda.AppLinksPermissionButton);
    public static final ComposableLambdaImpl homePage = new ComposableLambdaImpl(1628092555, false, ButtonLambda.HomePageButton);
    public static final ComposableLambdaImpl generateReport = new ComposableLambdaImpl(1321678064, false, ButtonLambda.GenerateReportButton);
}
