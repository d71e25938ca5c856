/*
 * Models a WebAuthn credential descriptor as a SafeParcelable value: a credential type, its raw id
 * bytes and an optional transport list. The constructor parses the type string into a
 * PublicKeyCredentialType and rejects strings it cannot parse. equals and hashCode compare the id
 * bytes by content and the transports as unordered sets. writeToParcel writes SafeParcel fields 2
 * to 4, and CREATOR is an IndexedCreator cast to this type.
 */
package auth.webauthn

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType
import java.util.Arrays

class PublicKeyCredentialDescriptor(typeString: String, @JvmField val id: ByteArray, transports: List<Transport>?) :
    AbstractSafeParcelable() {

    /**
     * Parsed once in init from typeString, so an unsupported string never yields an instance.
     */
    @JvmField
    val type: PublicKeyCredentialType

    /**
     * Null and an empty list differ: equals matches null only to null, and writeToParcel omits
     * field 4 only for null.
     */
    @JvmField
    val transports: List<Transport>?

    override fun equals(other: Any?): Boolean {
        if (other !is PublicKeyCredentialDescriptor) {
            return false
        }
        if (type != other.type) {
            return false
        }
        // Arrays.equals compares byte content, so descriptors built from separate but identical id
        // arrays are equal.
        if (!Arrays.equals(id, other.id)) {
            return false
        }
        val ownTransports = transports
        val otherTransports = other.transports
        // Both null counts as equal; exactly one null falls through and fails the null checks on
        // the next statement.
        if (ownTransports == null && otherTransports == null) {
            return true
        }
        // Mutual containsAll makes this set equality: [USB, USB, NFC] equals [NFC, USB], but [USB]
        // does not equal [USB, NFC].
        return ownTransports != null && otherTransports != null &&
            ownTransports.containsAll(otherTransports) && otherTransports.containsAll(ownTransports)
    }

    override fun hashCode(): Int {
        // Transports are hashed as a set, matching equals, so order and duplicates do not count.
        return Arrays.hashCode(arrayOf<Any?>(type, Arrays.hashCode(id), transports?.toHashSet()))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val header = SafeParcelWriter.beginObjectHeader(parcel)
        // Field 2 is always the literal "public-key", whatever type holds. Field ids 2 to 4
        // must stay stable for the reader to match them.
        SafeParcelWriter.writeString(parcel, 2, "public-key", false)
        SafeParcelWriter.writeByteArray(parcel, 3, id, false)
        // A null transport list leaves field 4 out.
        transports?.let { SafeParcelWriter.writeTypedList(parcel, 4, it, false) }
        SafeParcelWriter.finishObjectHeader(parcel, header)
    }

    companion object {
        /**
         * Android finds the parcel reader through this field name; the creator is an unchecked
         * cast of an IndexedCreator.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<PublicKeyCredentialDescriptor> = IndexedCreator(26) as Parcelable.Creator<PublicKeyCredentialDescriptor>
    }

    init {

        Preconditions.checkNotNull(typeString)

        try {
            // fromString throws UnsupportedPublicKeyCredTypeException for an unknown type string.
            type = PublicKeyCredentialType.fromString(typeString)
        } catch (e: PublicKeyCredentialType.UnsupportedPublicKeyCredTypeException) {
            // Callers see an IllegalArgumentException with the library exception as its cause.
            throw IllegalArgumentException(e)
        }

        Preconditions.checkNotNull(id)
        // The caller's list reference is stored as given, so later changes the caller makes to
        // that list show through here.
        this.transports = transports
    }
}
