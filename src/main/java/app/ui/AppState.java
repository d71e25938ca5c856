package app.ui;

import android.content.Intent;
import android.net.Uri;

/**
 * The token that came in (an app link's, a sign-in's) in message and when (timestamp): the License
 * screen searches with it on entry while finished is set, and the Accounts screen passes it on to the
 * in-app web page while loaded is set and it is younger than 120 s. The search clears both flags.
 */
public abstract class AppState {
    public static boolean loaded;
    public static boolean finished;
    public static String message = "";
    /** Set when the licence key must be entered again: the main menu then opens AccountsKey. */
    public static boolean pendingReset;
    /**
     * Captured when the class is first initialized, and again when a token comes in.
     */
    public static long timestamp = System.currentTimeMillis();

    /** Keeps token as the one that came in now. */
    public static void receive(String token) {
        message = token;
        timestamp = System.currentTimeMillis();
        loaded = true;
        finished = true;
    }

    /**
     * Keeps the token of the account site's app link that started the app (MainActivity's manifest
     * entry): its query parameter "token_applink", the name the web page is given it under. Any other
     * start leaves the token as it was. The link is taken from the intent, which the app's navigation
     * starts the activity with again: a token comes in once.
     */
    public static void receive(Intent intent) {
        Uri link = intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) ? null : intent.getData();
        String token = link == null ? null : link.getQueryParameter("token_applink");
        if (token == null) return;
        receive(token);
        intent.setData(null);
    }
}
