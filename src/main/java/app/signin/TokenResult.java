/*
 * Holds a token string and its list of scopes as a safe-parcelable API result whose status depends
 * only on whether a token is present. writeToParcel writes the scopes as field 1 and the token as
 * field 2 inside one object header.
 */
package app.signin;

import auth.webauthn.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

public final class TokenResult extends AbstractSafeParcelable implements Result {
   public static final Parcelable.Creator<TokenResult> CREATOR = new ParcelableCreator(26);
   public final List<String> scopes;
   public final String token;

   public TokenResult(String token, ArrayList<String> scopes) {
      this.scopes = scopes;
      this.token = token;
   }

   public final Status getStatus() {
      // Only a null token maps to RESULT_CANCELED; any non-null token, even an empty one, maps to
      // RESULT_SUCCESS.
      return this.token != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      int header = SafeParcelWriter.beginObjectHeader(parcel);
      List<String> scopes = this.scopes;
      // A null scope list is left out of the parcel entirely rather than written as an empty
      // field, so a reader finds field 1 absent; a null token is likewise skipped for field 2.
      if (scopes != null) {
         SafeParcelWriter.writeStringList(parcel, 1, scopes, false);
      }

      SafeParcelWriter.writeString(parcel, 2, this.token, false);
      SafeParcelWriter.finishObjectHeader(parcel, header);
   }
}
