/*
 * Carries one non-null app id and writes it to a Parcel as a SafeParcel object with a single
 * field, id 2. The shared creator at index 23 reads that field back and rebuilds an equal object.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class FidoAppIdExtension extends AbstractSafeParcelable {
    public final String appId;

    public FidoAppIdExtension(String appId) {
        // Checked here so equals and hashCode can use appId directly.
        Preconditions.checkNotNull(appId);
        this.appId = appId;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument or another type fails the instanceof test, so the cast below cannot
        // throw.
        if (!(obj instanceof FidoAppIdExtension)) {
            return false;
        }
        return this.appId.equals(((FidoAppIdExtension) obj).appId);
    }

    @Override
    public final int hashCode() {
        // Built from appId alone, consistent with equals.
        return Arrays.hashCode(new Object[]{this.appId});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves the header and returns its position. finishObjectHeader then
        // fills in the object's size, which validateObjectHeader in createFromParcel turns into
        // the end position.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null string would be left out instead of written. appId is never null
        // here, so field 2 is always present.
        SafeParcelWriter.writeString(parcel, 2, this.appId, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    public static final Parcelable.Creator<FidoAppIdExtension> CREATOR =
            new ParcelableCreator(23);
}
