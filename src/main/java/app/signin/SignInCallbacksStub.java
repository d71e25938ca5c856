package app.signin;

import android.os.Parcel;

import c6.j_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import o5.f0_2;

/**
 * Decodes the arguments of each known callback code. Only code 8 acts on its response; the other
 * known codes only read their arguments.
 */
public abstract class SignInCallbacksStub extends j_2 implements SignInCallbacks {
   public SignInCallbacksStub() {
      super("com.google.android.gms.signin.internal.ISignInCallbacks", 1);
   }

   public final boolean d(int code, Parcel data, Parcel reply) {
      // Only code 8 is handled; the other known codes just consume their arguments.
      switch (code) {
         case 3:
            d6.a_2.a(data, m5.a_2.CREATOR);
            d6.a_2.a(data, ResolutionResult.CREATOR);
            d6.a_2.b(data);
            break;
         case 4:
         case 6:
            d6.a_2.a(data, Status.CREATOR);
            d6.a_2.b(data);
            break;
         case 7:
            d6.a_2.a(data, Status.CREATOR);
            d6.a_2.a(data, GoogleSignInAccount.CREATOR);
            d6.a_2.b(data);
            break;
         case 8:
            AccountOptionsResponse response = (AccountOptionsResponse)d6.a_2.a(data, AccountOptionsResponse.CREATOR);
            d6.a_2.b(data);
            // Assumes every concrete subclass is an f0_2; any other subclass throws
            // ClassCastException when code 8 arrives.
            f0_2 callbacks = (f0_2)this;
            androidx.appcompat.widget.j_2 task = new androidx.appcompat.widget.j_2(callbacks, 6, response);
            // Handling is posted rather than run inline, so this method returns without waiting
            // for it.
            callbacks.c.post(task);
            break;
         case 9:
            d6.a_2.a(data, TokenResult.CREATOR);
            d6.a_2.b(data);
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
