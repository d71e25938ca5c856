package app.signin;

import auth.webauthn.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
// zav is play-services-base's ResolveAccountResponse, which has no public name.
import com.google.android.gms.common.internal.zav;

/**
 * The sign-in service's response: decoded through CREATOR when callback code 8
 * arrives; writes the version, connection result and account response as fields 1, 2 and 3.
 */
public final class SignInResponse extends AbstractSafeParcelable {
   public static final Parcelable.Creator<SignInResponse> CREATOR = new ParcelableCreator(28);
   public final ConnectionResult connectionResult;
   public final zav resolveAccountResponse;
   public final int versionCode;

   public SignInResponse(int versionCode, ConnectionResult connectionResult, zav resolveAccountResponse) {
      this.versionCode = versionCode;
      this.connectionResult = connectionResult;
      this.resolveAccountResponse = resolveAccountResponse;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      int header = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
      SafeParcelWriter.writeParcelable(parcel, 2, this.connectionResult, flags, false);
      SafeParcelWriter.writeParcelable(parcel, 3, this.resolveAccountResponse, flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, header);
   }
}
