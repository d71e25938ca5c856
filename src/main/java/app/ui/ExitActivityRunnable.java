/*
 * Ends the held activity when run, and mode chooses how. Mode 0 only finishes it; any other value
 * finishes it and then starts it again with its own intent, which restarts the screen.
 */
package app.ui;

import com.lybxlpsv.framegen.MainActivity;

public final class ExitActivityRunnable implements Runnable {
    public final int mode;

    public final MainActivity activity;

    public ExitActivityRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;

        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // close the activity
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, strings.EncodedStrings.lookupString(-4331084624204902843L));

                activity.finish();
                break;
            default: // close the activity and start it again
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, strings.EncodedStrings.lookupString(-4331084654269673915L));

                activity.finish();
                // getIntent still returns the intent the activity was started with after finish,
                // so the relaunch opens the same screen.
                activity.startActivity(activity.getIntent());
                break;
        }
    }
}
