/*
 * Wraps a single boolean as a safe-parcelable object with value-based equality, and writes it as
 * field 1 inside a safe-parcel header.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class BooleanOption extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BooleanOption> CREATOR = new IndexedCreator(20);
    public final boolean value;

    public BooleanOption(boolean value) {
        // Autoboxing a primitive yields a non-null Boolean, so the null check below passes and the
        // value is stored unchanged.
        Boolean boxed = value;
        Preconditions.checkNotNull(boxed);
        this.value = boxed;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof BooleanOption)) {
            return false;
        }
        BooleanOption booleanOption = (BooleanOption) o;
        return this.value == booleanOption.value;
    }

    @Override
    public final int hashCode() {
        // Hashes the boxed value so it agrees with equals, which compares only value.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.value)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.value);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
