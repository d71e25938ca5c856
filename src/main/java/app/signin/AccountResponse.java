package app.signin;

import auth.webauthn.q0_2;

import android.os.Parcel;
import android.os.Parcelable;

import p5.s_2;

/**
 * Parcelable holding a version code and a result, written as field 1 and field 2, with flags
 * passed through.
 */
public final class AccountResponse extends q5.a_2 {
   public static final Parcelable.Creator<AccountResponse> CREATOR = new q0_2(27);
   public final s_2 result;
   public final int versionCode;

   public AccountResponse(int versionCode, s_2 result) {
      this.versionCode = versionCode;
      this.result = result;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      int header = u5.a_2.R1(parcel, 20293);
      u5.a_2.I1(parcel, 1, this.versionCode);
      u5.a_2.K1(parcel, 2, this.result, flags);
      u5.a_2.T1(parcel, header);
   }
}
