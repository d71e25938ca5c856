/*
 * Shows message as a toast on the held activity when run. Mode 0 uses the short duration. Any
 * other mode uses the long duration and then opens a fixed web address through an ACTION_VIEW
 * intent.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

public final class ToastRunnable implements Runnable {
    public final int mode;

    public final ComponentActivity context;
    public final String message;

    public ToastRunnable(ComponentActivity context, String message, int mode) {
        this.mode = mode;

        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();

                return;
            default:
                Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();

                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.developer.example"));
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // view intent, and nothing here catches it.
                this.context.startActivity(browser);

                return;
        }
    }
}
