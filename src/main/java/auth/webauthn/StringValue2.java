package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import q5.AbstractSafeParcelable;
import u5.ComposeHelpers;

import java.util.Arrays;

/**
 * Framed parcelable with a single string, field 2, read back by ParcelableCreator case 23.
 */
public final class StringValue2 extends AbstractSafeParcelable {
    public final String value;

    public StringValue2(String str) {
        // Checked here so equals and hashCode can use value directly.
        ComposeHelpers.checkNotNull(str);
        this.value = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StringValue2)) {
            return false;
        }
        return this.value.equals(((StringValue2) obj).value);
    }

    @Override
    public final int hashCode() {
        // Built from value alone, consistent with equals.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = ComposeHelpers.beginObjectHeader(parcel, 20293);
        // Field id 2 is the only id case 23 reads. Any other id would be skipped on read.
        ComposeHelpers.writeString(parcel, 2, this.value);
        ComposeHelpers.finishObjectHeader(parcel, headerPosition);
    }

    /**
     * Index 23 selects the case that reads field 2 back into this class.
     */
    public static final Parcelable.Creator<StringValue2> CREATOR =
            new ParcelableCreator(23);
}
