// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity (the list of the libraries an app
// ships), which no registry here serves. Only its name for now, so that MenuAction (action 11) builds:
// the list comes with the Tools issue.
package com.google.android.gms.oss.licenses;

import androidx.activity.ComponentActivity;

public class OssLicensesMenuActivity extends ComponentActivity {
}
