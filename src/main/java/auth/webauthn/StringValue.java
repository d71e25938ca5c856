/*
 * Wraps a non-null string as a safe-parcelable object, compared and hashed by its content and
 * written as field 1 inside a safe-parcel header.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class StringValue extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringValue> CREATOR = new IndexedCreator(22);
    public final String value;

    public StringValue(String value) {
        // Rejecting null here lets equals and hashCode use value without their own null checks.
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof StringValue)) {
            return false;
        }
        StringValue stringValue = (StringValue) o;
        return this.value.equals(stringValue.value);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.value, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
