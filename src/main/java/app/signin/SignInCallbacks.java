package app.signin;

import android.os.IInterface;

/**
 * The sign-in callbacks interface (ISignInCallbacks) that the sign-in service calls back on.
 */
public interface SignInCallbacks extends IInterface {
   /** Receives the service's response to a sign-in request (callback code 8). */
   void onSignInComplete(SignInResponse response);
}
