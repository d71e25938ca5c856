package app.signin;

import android.os.IBinder;

/**
 * Proxy over the given binder, bound to the sign-in service interface descriptor.
 */
public final class SignInServiceProxy extends c6.a_2 {
   public SignInServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.signin.internal.ISignInService", 1);
   }
}
