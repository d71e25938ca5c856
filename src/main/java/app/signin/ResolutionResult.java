/*
 * Carries a version code, a result code and an optional Intent as a safe-parcelable API result.
 * getStatus derives the status from the result code alone. writeToParcel lays the three values out
 * as numbered fields between an object header and its finish.
 */
package app.signin;

import auth.webauthn.ParcelableCreator;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolutionResult extends AbstractSafeParcelable implements Result {
   public static final Parcelable.Creator<ResolutionResult> CREATOR = new ParcelableCreator(25);
   public final int resultCode;
   public final int versionCode;
   public final Intent data;

   public ResolutionResult(int versionCode, int resultCode, Intent data) {
      this.versionCode = versionCode;
      this.resultCode = resultCode;
      this.data = data;
   }

   /**
    * A result code of 0 maps to RESULT_SUCCESS; any other code, including negative ones, maps to
    * RESULT_CANCELED.
    */
   public final Status getStatus() {
      return this.resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      // The position returned here must be passed to finishObjectHeader so the object's length can
      // be filled in. Fields 1, 2 and 3 are the version, the result code and the Intent. A null
      // Intent writes nothing for field 3, because the last argument is false.
      int header = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
      SafeParcelWriter.writeInt(parcel, 2, this.resultCode);
      SafeParcelWriter.writeParcelable(parcel, 3, this.data, flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, header);
   }
}
