package app.signin;

import auth.webauthn.q0_2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import n5.k_2;

public final class ResolutionResult extends q5.a_2 implements k_2 {
   public static final Parcelable.Creator<ResolutionResult> CREATOR = new q0_2(25);
   public final int resultCode;
   public final int versionCode;
   public final Intent data;

   public ResolutionResult(int versionCode, int resultCode, Intent data) {
      this.versionCode = versionCode;
      this.resultCode = resultCode;
      this.data = data;
   }

   /**
    * A result code of 0 maps to Status.q; any other code, including negative ones, maps to
    * Status.u.
    */
   public final Status a() {
      return this.resultCode == 0 ? Status.q : Status.u;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      // Fields 1 to 3 are written between the header call and its closing call, which must come
      // last and receive the same header value.
      int header = u5.a_2.R1(parcel, 20293);
      u5.a_2.I1(parcel, 1, this.versionCode);
      u5.a_2.I1(parcel, 2, this.resultCode);
      u5.a_2.K1(parcel, 3, this.data, flags);
      u5.a_2.T1(parcel, header);
   }
}
