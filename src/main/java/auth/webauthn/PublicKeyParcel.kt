package auth.webauthn

import android.os.Parcel
import android.os.Parcelable
import collect.CollectionHelpers
import creator.IndexedCreator
import helpers.ComposeHelpers
import java.util.Arrays
import kotlin.jvm.internal.j_2
import safeparcel.SafeParcelableBase

/**
 * The type string is checked and parsed in init, so an unknown type fails construction instead of
 * producing an unusable descriptor.
 */
class PublicKeyParcel(typeString: String, @JvmField val keyBytes: ByteArray, transports: ArrayList<*>?) :
    SafeParcelableBase() {

    @JvmField
    val publicKey: PublicKeyType

    @JvmField
    val transports: List<*>?

    override fun equals(other: Any?): Boolean {
        if (other !is PublicKeyParcel) {
            return false
        }
        val descriptor = other
        val otherPublicKey = descriptor.publicKey
        if (!publicKey.equals(otherPublicKey)) {
            return false
        }
        if (!Arrays.equals(keyBytes, descriptor.keyBytes)) {
            return false
        }
        val ownTransports = transports
        val otherTransports = descriptor.transports
        if (ownTransports == null && otherTransports == null) {
            return true
        }
        // Transports are compared as sets in both directions, so order and duplicates are ignored.
        // A null list equals only another null list.
        return ownTransports != null && otherTransports != null &&
            ownTransports.containsAll(otherTransports) && otherTransports.containsAll(ownTransports)
    }

    override fun hashCode(): Int {
        val os = arrayOf<Any?>(publicKey, Arrays.hashCode(keyBytes), transports)
        return Arrays.hashCode(os)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val header: Int = ComposeHelpers.beginObjectHeader(parcel, 20293)
        // Field 2 is always the literal "public-key", whatever publicKey holds. Field ids 2 to 4
        // must stay stable for the reader to match them.
        ComposeHelpers.writeString(parcel, 2, "public-key")
        ComposeHelpers.writeByteArray(parcel, 3, keyBytes)
        ComposeHelpers.writeList(parcel, 4, transports)
        ComposeHelpers.finishObjectHeader(parcel, header)
    }

    companion object {
        init {
            CollectionHelpers.of(2, j_2.h, j_2.i)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<PublicKeyParcel> = IndexedCreator(26) as Parcelable.Creator<PublicKeyParcel>
    }

    init {

        ComposeHelpers.checkNotNull(typeString)

        try {
            // fromString throws UnsupportedTypeException for an unknown type string.
            publicKey = PublicKeyType.fromString(typeString)
        } catch (e: UnsupportedTypeException) {
            // Callers see an unknown type as IllegalArgumentException, with the original exception
            // as its cause.
            throw IllegalArgumentException(e)
        }

        ComposeHelpers.checkNotNull(keyBytes)
        this.transports = transports
    }
}
