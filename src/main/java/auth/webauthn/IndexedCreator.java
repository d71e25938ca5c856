/*
 * Rebuilds four framed FIDO parcelables from a Parcel, choosing the type from the index its
 * CREATOR passes. createFromParcel reads the object header, collects each field into locals by
 * type and field id until the header's end, then builds the chosen type from them. newArray
 * creates an array of that same type. Any other index throws in both methods.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;

/**
 * The second merged creator of the FIDO types: like ParcelableCreator, the index each CREATOR
 * passes picks the type, but the indices are its own (20, 22, 23 and 26 are the ones in use).
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int type;

    public IndexedCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 20: return new BooleanOption[size];
            case 22: return new StringValue[size];
            case 23: return new ByteArrayList[size];
            case 26: return new PublicKeyCredentialDescriptor[size];
            default: throw new IllegalArgumentException("No Parcelable type with index " + this.type);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The end position returned here bounds the loop below, so reading stops at this object's
        // end and the fields of a following object are not consumed.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These are the defaults for fields absent from the parcel: a BooleanOption without field
        // 1 gets false, and the other types get null for anything missing.
        boolean flag = false;
        String value = null;
        byte[][] entries = null;
        byte[] bytes = null;
        ArrayList<Transport> transports = null;
        // Each type's fields are read by id; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (this.type == 20 && field == 1) {
                flag = SafeParcelReader.readBoolean(parcel, header);
            } else if ((this.type == 22 && field == 1) || (this.type == 26 && field == 2)) {
                // Types 22 and 26 share this slot because each holds a single string; type 22
                // reads it from field 1, type 26 from field 2.
                value = SafeParcelReader.createString(parcel, header);
            } else if (this.type == 23 && field == 1) {
                entries = SafeParcelReader.createByteArrayArray(parcel, header);
            } else if (this.type == 26 && field == 3) {
                bytes = SafeParcelReader.createByteArray(parcel, header);
            } else if (this.type == 26 && field == 4) {
                transports = SafeParcelReader.createTypedList(parcel, header, Transport.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        switch (this.type) {
            case 20: return new BooleanOption(flag);
            case 22: return new StringValue(value);
            case 23: return new ByteArrayList(entries);
            // A descriptor read from a parcel with no fields gets null for its string, its bytes
            // and its transports.
            case 26: return new PublicKeyCredentialDescriptor(value, bytes, transports);
            default: throw new IllegalArgumentException("No Parcelable type with index " + this.type);
        }
    }
}
