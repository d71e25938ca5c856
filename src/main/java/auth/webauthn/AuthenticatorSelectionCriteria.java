/*
 * Holds the authenticator choices for a credential request, parsed from their string forms, and
 * writes them to a Parcel in safe-parcel layout. The constructor turns each non-null string into
 * its enum constant. getEffectiveResidentKey merges the explicit resident-key requirement with the
 * boolean flag, and equals, hashCode and writeToParcel all use that merged value instead of the
 * raw field.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fido.fido2.api.common.Attachment;
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class AuthenticatorSelectionCriteria extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthenticatorSelectionCriteria> CREATOR = new ParcelableCreator(17);
    public final Attachment attachment;
    public final Boolean requireResidentKey;
    public final UserVerificationRequirement userVerification;
    public final ResidentKeyRequirement residentKey;

    /**
     * A null argument leaves its field null. A non-null string that matches no constant ends in
     * IllegalArgumentException wrapping the specific unsupported-value exception, so callers need
     * to catch only one unchecked type.
     */
    public AuthenticatorSelectionCriteria(String attachment, Boolean requireResidentKey, String userVerification, String residentKey) {
        try {
            this.attachment = attachment == null ? null : Attachment.fromString(attachment);
            this.requireResidentKey = requireResidentKey;
            UserVerificationRequirement verification = null;
            if (userVerification != null) {
                // Matching is exact and case-sensitive against each constant's value string, and
                // the first hit wins.
                for (UserVerificationRequirement candidate : UserVerificationRequirement.values()) {
                    if (userVerification.equals(candidate.value)) {
                        verification = candidate;
                        break;
                    }
                }
                if (verification == null) {
                    throw new UnsupportedUserVerificationException(userVerification);
                }
            }
            this.userVerification = verification;
            this.residentKey = residentKey == null ? null : ResidentKeyRequirement.fromString(residentKey);
        } catch (Attachment.UnsupportedAttachmentException e) {
            throw new IllegalArgumentException(e);
        } catch (UnsupportedUserVerificationException e) {
            throw new IllegalArgumentException(e);
        } catch (ResidentKeyRequirement.UnsupportedResidentKeyRequirementException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * An explicit residentKey always wins. Otherwise requireResidentKey true maps to
     * RESIDENT_KEY_REQUIRED, and false or null both give null. Example: residentKey null with
     * requireResidentKey true returns RESIDENT_KEY_REQUIRED.
     */
    public final ResidentKeyRequirement getEffectiveResidentKey() {
        if (residentKey != null) {
            return residentKey;
        }
        if (requireResidentKey != null && requireResidentKey.booleanValue()) {
            return ResidentKeyRequirement.RESIDENT_KEY_REQUIRED;
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AuthenticatorSelectionCriteria)) {
            return false;
        }
        AuthenticatorSelectionCriteria authenticatorSelectionCriteria = (AuthenticatorSelectionCriteria) o;
        // This compares the derived resident key, not the raw field. So criteria built with
        // (residentKey null, requireResidentKey true) and (residentKey required,
        // requireResidentKey true) are equal.
        return Intrinsics.areEqual(this.attachment, authenticatorSelectionCriteria.attachment) && Intrinsics.areEqual(this.requireResidentKey, authenticatorSelectionCriteria.requireResidentKey) && Intrinsics.areEqual(this.userVerification, authenticatorSelectionCriteria.userVerification) && Intrinsics.areEqual(getEffectiveResidentKey(), authenticatorSelectionCriteria.getEffectiveResidentKey());
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[4];
        values[0] = this.attachment;
        values[1] = this.requireResidentKey;
        values[2] = this.userVerification;
        values[3] = getEffectiveResidentKey();
        return Arrays.hashCode(values);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        String userVerificationValue = null;
        int beginHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null string leaves field 2 out of the parcel; fields 4 and 5
        // follow the same rule.
        SafeParcelWriter.writeString(parcel, 2, this.attachment == null ? null : this.attachment.toString(), false);
        // Field 3 is written only when the flag is set, so an unset Boolean is absent rather than
        // false.
        if (this.requireResidentKey != null) {
            // header of field 3 with a 4-byte payload
            parcel.writeInt(262147);
            parcel.writeInt(this.requireResidentKey.booleanValue() ? 1 : 0);
        }
        if (this.userVerification != null) {
            userVerificationValue = this.userVerification.value;
        }
        SafeParcelWriter.writeString(parcel, 4, userVerificationValue, false);
        ResidentKeyRequirement effectiveResidentKey = getEffectiveResidentKey();
        // The derived value is written, so field 5 is set even when only requireResidentKey was
        // true.
        SafeParcelWriter.writeString(parcel, 5, effectiveResidentKey != null ? effectiveResidentKey.toString() : null, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
