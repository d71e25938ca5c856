/*
 * Holds a flat array of byte arrays read as pairs, checks their shape on construction and writes
 * the whole array as one safe-parcel field. Equality is deep, element by element and in order.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

public final class ByteArrayList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ByteArrayList> CREATOR = new IndexedCreator(23);
    public final byte[][] entries;

    public ByteArrayList(byte[][] entries) {
        Preconditions.checkArgument(entries != null);
        // Entries come in pairs, so the length must be even; an empty array passes and gives an
        // empty list.
        Preconditions.checkArgument((entries.length & 1) == 0);
        for (int i = 0; i < entries.length; i += 2) {
            // Only the first slot of the first pair may be null, and every second slot must be 32
            // or 64 bytes long. Example: {null, 32 bytes} passes, while {x, 16 bytes} fails.
            Preconditions.checkArgument(i == 0 || entries[i] != null);
            Preconditions.checkArgument(entries[i + 1] != null);
            Preconditions.checkArgument(entries[i + 1].length == 32 || entries[i + 1].length == 64);
        }
        this.entries = entries;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ByteArrayList)) {
            return false;
        }
        ByteArrayList byteArrayList = (ByteArrayList) o;
        return Arrays.deepEquals(this.entries, byteArrayList.entries);
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        // XOR of the per-entry hashes ignores order, which still agrees with the ordered
        // deepEquals because equal arrays give equal terms.
        for (byte[] entry : this.entries) {
            hash ^= Arrays.hashCode(entry);
        }
        return hash;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 holds the count first, so a reader knows how many byte arrays follow.
        SafeParcelWriter.writeByteArrayArray(parcel, 1, this.entries, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
