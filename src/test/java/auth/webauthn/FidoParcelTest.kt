/*
 * Checks the Parcelable contract of the FIDO types. readBack is the shared path: it runs a writer,
 * rewinds, reads with the given creator and asserts that no bytes are left. A creator that reads
 * fewer bytes than were written therefore fails even when the value still compares equal. Other
 * tests check that unsupported codes surface as each type's own exception (as the cause of the
 * thrown exception when read from a parcel), and that equals and hashCode agree for values built
 * in different ways.
 */
package auth.webauthn

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.fido2.api.common.Algorithm
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs
import com.google.android.gms.fido.fido2.api.common.EC2Algorithm
import com.google.android.gms.fido.fido2.api.common.ErrorCode
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement
import com.google.android.gms.fido.fido2.api.common.TokenBinding
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FidoParcelTest {
    private fun readBack(creator: Parcelable.Creator<*>, write: (Parcel) -> Unit): Any? {
        val parcel = Parcel.obtain()
        write(parcel)
        // The parcel is rewound after writing; without this the creator would start reading at the
        // end of the data.
        parcel.setDataPosition(0)
        val read = creator.createFromParcel(parcel)
        // Bytes left over mean the creator reads less than writeToParcel writes, which would shift
        // any field written after it in a larger parcel.
        assertEquals("all bytes read", 0, parcel.dataAvail())
        parcel.recycle()
        return read
    }

    private fun roundTrip(value: Parcelable, creator: Parcelable.Creator<*>) = readBack(creator) { value.writeToParcel(it, 0) }

    /**
     * A 32-byte array holding 0 to 31, reused so that equality is tested on content across
     * separate arrays.
     */
    private val key32 = ByteArray(32) { it.toByte() }

    @Test
    fun eachFidoTypeReadsBackEqualThroughItsCreator() {
        // Each value is paired with the creator expected to read it back. The second
        // AuthenticatorSelectionCriteria and PublicKeyCredentialDescriptor rows cover all-null
        // fields and a null transports list. The ByteArrayList row covers a null entry and arrays
        // of 32, 1 and 64 bytes.
        val cases = listOf(
            PublicKeyCredentialUserEntity(byteArrayOf(1, 2), "name", "icon", "Display") to ParcelableCreator(0),
            ResidentKeyRequirement.RESIDENT_KEY_PREFERRED to ParcelableCreator(1),
            Attachment.CROSS_PLATFORM to ParcelableCreator(2),
            TokenBinding("binding-id") to ParcelableCreator(3),
            UserVerificationMethodExtension(true) to ParcelableCreator(4),
            UserVerificationRequirement.USER_VERIFICATION_DISCOURAGED to UserVerificationRequirement.CREATOR,
            PublicKeyCredentialType.PUBLIC_KEY to ParcelableCreator(7),
            AuthenticationExtensionsCredPropsOutputs(true) to ParcelableCreator(11),
            AuthenticatorSelectionCriteria("platform", false, "required", "preferred") to AuthenticatorSelectionCriteria.CREATOR,
            AuthenticatorSelectionCriteria(null, null, null, null) to AuthenticatorSelectionCriteria.CREATOR,
            COSEAlgorithmIdentifier.fromCoseValue(-7) to COSEAlgorithmIdentifier.CREATOR,
            ErrorCode.TIMEOUT_ERR to ParcelableCreator(22),
            FidoAppIdExtension("https://example.test") to FidoAppIdExtension.CREATOR,
            BooleanOption(true) to BooleanOption.CREATOR,
            StringValue("tunnel") to StringValue.CREATOR,
            ByteArrayList(arrayOf(null, key32, byteArrayOf(9), ByteArray(64))) to ByteArrayList.CREATOR,
            PublicKeyCredentialDescriptor("public-key", byteArrayOf(7, 8), listOf(Transport.USB, Transport.NFC)) to PublicKeyCredentialDescriptor.CREATOR,
            PublicKeyCredentialDescriptor("public-key", byteArrayOf(7), null) to PublicKeyCredentialDescriptor.CREATOR,
        )
        // Every read creates new arrays, so these checks pass only where equals compares byte
        // content rather than identity.
        for ((value, creator) in cases) assertEquals(value, roundTrip(value, creator))
    }

    @Test
    fun unknownAlgorithmOrUserVerificationRaisesTheCodesException() {
        assertThrows(UnsupportedAlgorithmIdentifierException::class.java) { COSEAlgorithmIdentifier.fromCoseValue(12345) }
        // Reading from a parcel surfaces the failure as a RuntimeException whose cause is the
        // unsupported-algorithm exception thrown by fromCoseValue(12345) above.
        val fromParcel = assertThrows(RuntimeException::class.java) { readBack(COSEAlgorithmIdentifier.CREATOR) { it.writeInt(12345) } }
        assertTrue(fromParcel.cause is UnsupportedAlgorithmIdentifierException)

        // The constructor wraps the user-verification exception in IllegalArgumentException, so
        // the test checks the cause and not the thrown type.
        val criteria = assertThrows(IllegalArgumentException::class.java) { AuthenticatorSelectionCriteria(null, null, "sometimes", null) }
        assertTrue(criteria.cause is UnsupportedUserVerificationException)
        val residentKey = assertThrows(IllegalArgumentException::class.java) { AuthenticatorSelectionCriteria(null, null, null, "always") }
        assertTrue(residentKey.cause is ResidentKeyRequirement.UnsupportedResidentKeyRequirementException)
        // A null string in the parcel is an unsupported value too, not a NullPointerException.
        for (value in listOf("sometimes", null)) {
            val read = assertThrows(RuntimeException::class.java) { readBack(UserVerificationRequirement.CREATOR) { it.writeString(value) } }
            assertTrue(read.cause is UnsupportedUserVerificationException)
        }
        // For Attachment, a null string read from the parcel also ends in that type's unsupported
        // exception.
        val attachment = assertThrows(RuntimeException::class.java) { readBack(ParcelableCreator(2)) { it.writeString(null) } }
        assertTrue(attachment.cause is Attachment.UnsupportedAttachmentException)
    }

    @Test
    fun equalObjectsHashEqual() {
        // This Algorithm is not EC2Algorithm but has the same value, so COSEAlgorithmIdentifier
        // equality must go by algoValue alone.
        val sameValueAsEs256 = object : Algorithm { override fun getAlgoValue() = EC2Algorithm.ES256.algoValue }
        // Each pair must compare equal: a copied key, transports given in another order with a
        // duplicate, and criteria where requireResidentKey true with a null residentKey matches an
        // explicit "required".
        val pairs = listOf(
            ByteArrayList(arrayOf(null, key32)) to ByteArrayList(arrayOf(null, key32.copyOf())),
            PublicKeyCredentialDescriptor("public-key", byteArrayOf(1), listOf(Transport.USB, Transport.NFC)) to
                PublicKeyCredentialDescriptor("public-key", byteArrayOf(1), listOf(Transport.NFC, Transport.USB, Transport.USB)),
            COSEAlgorithmIdentifier(EC2Algorithm.ES256) to COSEAlgorithmIdentifier(sameValueAsEs256),
            AuthenticatorSelectionCriteria(null, true, null, null) to AuthenticatorSelectionCriteria(null, true, null, "required"),
        )
        for ((a, b) in pairs) {
            assertEquals(a, b)
            // Equal values must also hash equal, so hashCode has to ignore transport order and
            // duplicates just as equals does.
            assertEquals(a.hashCode(), b.hashCode())
        }
    }
}
