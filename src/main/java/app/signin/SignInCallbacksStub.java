package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

/**
 * Receiving side of the sign-in callbacks (ISignInCallbacks.Stub). Decodes the arguments of each
 * known callback code. Only code 8 acts on its response, handing it to onSignInComplete; the other
 * known codes only read their arguments.
 */
public abstract class SignInCallbacksStub extends InterfaceStub implements SignInCallbacks {
   public SignInCallbacksStub() {
      super("com.google.android.gms.signin.internal.ISignInCallbacks");
   }

   public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
      // Only code 8 is handled; the other known codes just consume their arguments.
      switch (code) {
         case 3:
            data.readTypedObject(ConnectionResult.CREATOR);
            data.readTypedObject(ResolutionResult.CREATOR);
            enforceNoDataAvail(data);
            break;
         case 4:
         case 6:
            data.readTypedObject(Status.CREATOR);
            enforceNoDataAvail(data);
            break;
         case 7:
            data.readTypedObject(Status.CREATOR);
            data.readTypedObject(GoogleSignInAccount.CREATOR);
            enforceNoDataAvail(data);
            break;
         case 8:
            SignInResponse response = data.readTypedObject(SignInResponse.CREATOR);
            enforceNoDataAvail(data);
            onSignInComplete(response);
            break;
         case 9:
            data.readTypedObject(TokenResult.CREATOR);
            enforceNoDataAvail(data);
            break;
         default:
            // Unknown codes return false and leave the reply untouched.
            return false;
      }

      // Every handled code writes a no-exception reply, even when its arguments were discarded.
      reply.writeNoException();
      return true;
   }
}
