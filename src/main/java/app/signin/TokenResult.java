package app.signin;

import auth.webauthn.q0_2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import n5.k_2;

public final class TokenResult extends q5.a_2 implements k_2 {
   public static final Parcelable.Creator<TokenResult> CREATOR = new q0_2(26);
   public final List scopes;
   public final String token;

   public TokenResult(String token, ArrayList scopes) {
      this.scopes = scopes;
      this.token = token;
   }

   public final Status a() {
      // Only a null token maps to Status.u; any non-null token, even an empty one, maps to
      // Status.q.
      return this.token != null ? Status.q : Status.u;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      int header = u5.a_2.R1(parcel, 20293);
      List scopes = this.scopes;
      // A null scope list writes nothing for field 1, so the field is absent rather than empty.
      if (scopes != null) {
         int listHeader = u5.a_2.R1(parcel, 1);
         parcel.writeStringList(scopes);
         u5.a_2.T1(parcel, listHeader);
      }

      u5.a_2.L1(parcel, 2, this.token);
      u5.a_2.T1(parcel, header);
   }
}
