package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy over the given binder, bound to the sign-in service interface descriptor
 * (ISignInService.Stub.Proxy).
 */
public final class SignInServiceProxy extends InterfaceProxy {
   public SignInServiceProxy(IBinder binder) {
      super(binder, "com.google.android.gms.signin.internal.ISignInService");
   }

   /**
    * Sends a sign-in request (transaction 12); the service answers through callbacks'
    * onSignInComplete.
    */
   public final void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException {
      Parcel data = obtainData();
      data.writeTypedObject(request, 0);
      data.writeStrongInterface(callbacks);
      transact(12, data);
   }
}
