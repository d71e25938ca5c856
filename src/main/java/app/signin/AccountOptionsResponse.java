package app.signin;

import auth.webauthn.q0_2;

import android.os.Parcel;
import android.os.Parcelable;

import p5.t_2;

/**
 * Decoded through CREATOR when callback code 8 arrives; writes the version, account and options as
 * fields 1, 2 and 3.
 */
public final class AccountOptionsResponse extends q5.a_2 {
   public static final Parcelable.Creator<AccountOptionsResponse> CREATOR = new q0_2(28);
   public final m5.a_2 account;
   public final t_2 options;
   public final int versionCode;

   public AccountOptionsResponse(int versionCode, m5.a_2 account, t_2 options) {
      this.versionCode = versionCode;
      this.account = account;
      this.options = options;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      int header = u5.a_2.R1(parcel, 20293);
      u5.a_2.I1(parcel, 1, this.versionCode);
      u5.a_2.K1(parcel, 2, this.account, flags);
      u5.a_2.K1(parcel, 3, this.options, flags);
      u5.a_2.T1(parcel, header);
   }
}
