package app.signin;

import auth.webauthn.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
// zat is play-services-base's ResolveAccountRequest, which has no public name.
import com.google.android.gms.common.internal.zat;

/**
 * The request sent to the sign-in service: a version code and the account
 * request, written as field 1 and field 2, with flags passed through.
 */
public final class SignInRequest extends AbstractSafeParcelable {
   public static final Parcelable.Creator<SignInRequest> CREATOR = new ParcelableCreator(27);
   public final zat resolveAccountRequest;
   public final int versionCode;

   public SignInRequest(int versionCode, zat resolveAccountRequest) {
      this.versionCode = versionCode;
      this.resolveAccountRequest = resolveAccountRequest;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      int header = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
      SafeParcelWriter.writeParcelable(parcel, 2, this.resolveAccountRequest, flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, header);
   }
}
