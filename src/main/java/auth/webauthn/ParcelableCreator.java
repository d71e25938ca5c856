/*
 * Rebuilds credential options, authenticator responses, extension outputs and sign-in request,
 * response and result objects from Parcel data. One creator class serves all of them, and each
 * type's CREATOR fixes which branch it uses. Most branches read a framed SafeParcel object: they
 * validate the header, read tagged fields by id, skip unknown ids, check the end and then call the
 * constructor. Enum-like types are read as a bare string or int and matched against their
 * constants. Types whose constructors are not public hand the Parcel to their own CREATOR.
 */
package auth.webauthn;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.signin.SignInResponse;
import app.signin.SignInRequest;
import app.signin.ResolutionResult;
import app.signin.TokenResult;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
// zat and zav are play-services-base's ResolveAccountRequest and ResolveAccountResponse, and zzf,
// zzh, zzq, zzs and zzu play-services-fido's device-public-key outputs, PRF outputs, cable
// authentication data, cable authentication extension and device-public-key extension: none of
// them has a public name.
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.fido.fido2.api.common.Attachment;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsClientOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.ErrorCode;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement;
import com.google.android.gms.fido.fido2.api.common.TokenBinding;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.UvmEntries;
import com.google.android.gms.fido.fido2.api.common.UvmEntry;
import com.google.android.gms.fido.fido2.api.common.zzf;
import com.google.android.gms.fido.fido2.api.common.zzh;
import com.google.android.gms.fido.fido2.api.common.zzq;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;

import java.util.ArrayList;

/**
 * One creator serves many Parcelable types; the type index picks which one. Each CREATOR passes
 * its own index, so newArray and createFromParcel must use the same index for the same class. An
 * index with no case throws IllegalArgumentException in both methods.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Set once in the constructor. Both methods switch on it, so one instance always allocates and
     * builds the same class.
     */
    public final int type;

    public ParcelableCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object[] newArray(int size) {
        // This only allocates an array of the requested length. A negative size makes the array
        // creation throw NegativeArraySizeException.
        switch (this.type) {
            case 0: return new PublicKeyCredentialUserEntity[size];
            case 1: return new ResidentKeyRequirement[size];
            case 2: return new Attachment[size];
            case 3: return new TokenBinding[size];
            case 4: return new UserVerificationMethodExtension[size];
            case 5: return new UserVerificationRequirement[size];
            case 6: return new UvmEntries[size];
            case 7: return new PublicKeyCredentialType[size];
            case 8: return new UvmEntry[size];
            case 9: return new AuthenticationExtensionsClientOutputs[size];
            case 10: return new AuthenticationExtensions[size];
            case 11: return new AuthenticationExtensionsCredPropsOutputs[size];
            case 12: return new zzf[size];
            case 13: return new zzh[size];
            case 14: return new AuthenticatorAssertionResponse[size];
            case 15: return new AuthenticatorAttestationResponse[size];
            case 16: return new AuthenticatorErrorResponse[size];
            case 17: return new AuthenticatorSelectionCriteria[size];
            case 18: return new COSEAlgorithmIdentifier[size];
            case 19: return new zzq[size];
            case 20: return new zzs[size];
            case 21: return new zzu[size];
            case 22: return new ErrorCode[size];
            case 23: return new FidoAppIdExtension[size];
            // Index 24 has no case here or in createFromParcel, so it throws like any unknown
            // index.
            case 25: return new ResolutionResult[size];
            case 26: return new TokenResult[size];
            case 27: return new SignInRequest[size];
            case 28: return new SignInResponse[size];
            default: throw new IllegalArgumentException("No Parcelable type with index " + this.type);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Shared scratch int. The enum scans use it as their loop index, and cases 25, 27 and 28
        // reuse it to hold field 1's int, so an absent field 1 reaches the constructor as 0.
        int i = 0;
        switch (this.type) {
            case 0: {
                // Framed object: validateObjectHeader yields the end position. The loop reads tagged
                // fields until the cursor reaches that end. A field that never appears keeps its
                // null, false or 0 default. A field that repeats is overwritten, so the last copy
                // wins.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] id = null;
                String name = null;
                String icon = null;
                String displayName = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting to char keeps the low 16 bits of the header, which is the field id.
                    // The SafeParcelReader calls take the field size from the rest of the header.
                    switch ((char) header) {
                        case 2:
                            id = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 3:
                            name = SafeParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            icon = SafeParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            displayName = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // ensureAtEnd runs once the loop has read up to the end position validateObjectHeader
                // returned.
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Any of the four fields missing from the parcel reaches the constructor as null.
                return new PublicKeyCredentialUserEntity(id, name, icon, displayName);
            }
            case 1: {
                // Read as a bare string with no object header, so the writer must have used a
                // plain writeString.
                String value = parcel.readString();
                try {
                    // A null string becomes "" so fromString always gets a non-null argument.
                    // Anything fromString rejects surfaces as a RuntimeException wrapping its
                    // checked exception.
                    return ResidentKeyRequirement.fromString(value != null ? value : "");
                } catch (ResidentKeyRequirement.UnsupportedResidentKeyRequirementException e) {
                    throw new RuntimeException(e);
                }
            }
            // Linear scan matching the written string against each constant's value. A string that
            // matches nothing, null included, is thrown and then rewrapped as a RuntimeException.
            case 2: {
                String readString = parcel.readString();
                try {
                    Attachment[] values = Attachment.values();
                    int length = values.length;
                    while (i < length) {
                        Attachment authenticatorAttachment = values[i];
                        // Matching relies on each constant's toString giving the written value.
                        // The first constant that matches is returned.
                        if (authenticatorAttachment.toString().equals(readString)) {
                            return authenticatorAttachment;
                        }
                        i++;
                    }
                    throw new Attachment.UnsupportedAttachmentException(readString);
                } catch (Attachment.UnsupportedAttachmentException e) {
                    throw new RuntimeException(e);
                }
            }
            // TokenBinding's constructor is not public: its own creator reads it.
            case 3:
                return TokenBinding.CREATOR.createFromParcel(parcel);
            case 4: {
                // A single boolean at field id 1. If the field is absent the flag stays false.
                // Cases 11 and 21 read the same shape for different types.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new UserVerificationMethodExtension(flag);
            }
            case 5: {
                // Reads the string that UserVerificationRequirement.writeToParcel writes. For
                // example, "preferred" fails against USER_VERIFICATION_REQUIRED at i = 0 and
                // matches USER_VERIFICATION_PREFERRED at i = 1.
                String readString = parcel.readString();
                try {
                    UserVerificationRequirement[] values = UserVerificationRequirement.values();
                    int length = values.length;
                    while (i < length) {
                        UserVerificationRequirement userVerificationRequirement = values[i];
                        // equals is called on the constant's value, so a null readString just
                        // fails every match instead of throwing NullPointerException. It then ends
                        // in UnsupportedUserVerificationException wrapped in a RuntimeException.
                        if (userVerificationRequirement.value.equals(readString)) {
                            return userVerificationRequirement;
                        }
                        i++;
                    }
                    throw new UnsupportedUserVerificationException(readString);
                } catch (UnsupportedUserVerificationException e) {
                    throw new RuntimeException(e);
                }
            }
            // UvmEntries' constructor is not public: its own creator reads it.
            case 6:
                return UvmEntries.CREATOR.createFromParcel(parcel);
            case 7: {
                String readString = parcel.readString();
                try {
                    // Unlike case 1, the string is passed to fromString as read, null included.
                    return PublicKeyCredentialType.fromString(readString);
                } catch (PublicKeyCredentialType.UnsupportedPublicKeyCredTypeException e) {
                    throw new RuntimeException(e);
                }
            }
            // UvmEntry's constructor is not public: its own creator reads it.
            case 8:
                return UvmEntry.CREATOR.createFromParcel(parcel);
            // The constructor is not public: the type's own creator reads it.
            case 9:
                return AuthenticationExtensionsClientOutputs.CREATOR.createFromParcel(parcel);
            // The constructor is not public: the type's own creator reads it.
            case 10:
                return AuthenticationExtensions.CREATOR.createFromParcel(parcel);
            case 11: {
                // Same layout as case 4: field id 1 holds a boolean that defaults to false when
                // absent.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new AuthenticationExtensionsCredPropsOutputs(flag);
            }
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Two byte arrays at ids 1 and 2, each null if absent. The if chain sends id 2 to
                // the final else, and every other id is skipped.
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstBytes = SafeParcelReader.createByteArray(parcel, header);
                    } else if (field != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        secondBytes = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzf(firstBytes, secondBytes);
            }
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Field 1 is a boolean that defaults to false. Field 2 is a byte array that
                // defaults to null.
                boolean flag = false;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    } else if (field != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        bytes = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzh(flag, bytes);
            }
            // The constructor is not public: the type's own creator reads it.
            case 14:
                return AuthenticatorAssertionResponse.CREATOR.createFromParcel(parcel);
            // The constructor is not public: the type's own creator reads it.
            case 15:
                return AuthenticatorAttestationResponse.CREATOR.createFromParcel(parcel);
            // The constructor is not public: the type's own creator reads it.
            case 16:
                return AuthenticatorErrorResponse.CREATOR.createFromParcel(parcel);
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // A Boolean object rather than a boolean, so an absent field 3 stays null and
                // differs from a written false. The three strings at ids 2, 4 and 5 default to
                // null.
                Boolean requireResidentKey = null;
                String attachment = null;
                String userVerification = null;
                String residentKey = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 2) {
                        attachment = SafeParcelReader.createString(parcel, header);
                    } else if (field == 3) {
                        requireResidentKey = SafeParcelReader.readBooleanObject(parcel, header);
                    } else if (field == 4) {
                        userVerification = SafeParcelReader.createString(parcel, header);
                    } else if (field != 5) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        residentKey = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Arguments go in field-id order: 2, 3, 4, 5.
                return new AuthenticatorSelectionCriteria(attachment, requireResidentKey, userVerification, residentKey);
            }
            case 18: {
                // A bare int with no object header. A value fromCoseValue does not recognise is
                // rethrown as a RuntimeException.
                int coseValue = parcel.readInt();
                try {
                    return COSEAlgorithmIdentifier.fromCoseValue(coseValue);
                } catch (UnsupportedAlgorithmIdentifierException e) {
                    throw new RuntimeException(e);
                }
            }
            // zzq (cable authentication data) has no public constructor: its own creator reads it.
            case 19:
                return zzq.CREATOR.createFromParcel(parcel);
            case 20: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Elements are built with zzq.CREATOR, the same creator case 19 delegates to. If
                // field 1 is absent, the list stays null.
                ArrayList list = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        list = SafeParcelReader.createTypedList(parcel, header, zzq.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzs(list);
            }
            case 21: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Same single-boolean layout as cases 4 and 11, at field id 1.
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new zzu(flag);
            }
            case 22: {
                // A bare int matched against each constant's getCode, and the first match is
                // returned. Unlike the other lookups, a miss is rethrown as
                // IllegalArgumentException, not RuntimeException.
                int code = parcel.readInt();
                try {
                    ErrorCode[] values = ErrorCode.values();
                    int length = values.length;
                    while (i < length) {
                        ErrorCode errorCode = values[i];
                        if (code == errorCode.getCode()) {
                            return errorCode;
                        }
                        i++;
                    }
                    throw new ErrorCode.UnsupportedErrorCodeException(code);
                } catch (ErrorCode.UnsupportedErrorCodeException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            case 23: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String appId = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only id 2 is read, matching the single field FidoAppIdExtension.writeToParcel
                    // writes.
                    if (((char) header) != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        appId = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // If field 2 was absent, appId is still null here and the constructor's
                // checkNotNull throws NullPointerException.
                return new FidoAppIdExtension(appId);
            }
            case 25: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Field 1 goes into i and field 2 into secondInt; each defaults to 0. Field 3 is
                // an Intent built by Intent.CREATOR and defaults to null.
                int secondInt = 0;
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        i = SafeParcelReader.readInt(parcel, header);
                    } else if (field == 2) {
                        secondInt = SafeParcelReader.readInt(parcel, header);
                    } else if (field != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        intent = (Intent) SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ResolutionResult(i, secondInt, intent);
            }
            case 26: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList<String> arrayList = null;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        // A zero-size field means null. Otherwise the list is read and the cursor
                        // is set to the field's start plus its size, which lands it exactly at the
                        // field end, however many bytes createStringArrayList consumed.
                        int size = SafeParcelReader.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            arrayList = null;
                        } else {
                            arrayList = parcel.createStringArrayList();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (field != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        value = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor takes field 2's string first and field 1's list second, the
                // reverse of id order.
                return new TokenResult(value, arrayList);
            }
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Field 1 goes into i. Field 2 is a nested zat built by its own creator and stays
                // null if absent.
                zat signInPayload = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        i = SafeParcelReader.readInt(parcel, header);
                    } else if (field != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        signInPayload = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SignInRequest(i, signInPayload);
            }
            case 28: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Field 1 goes into i, field 2 is a ConnectionResult and field 3 is a nested zav.
                // Each nested object is null when its field is absent.
                ConnectionResult errorInfo = null;
                zav resultPayload = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        i = SafeParcelReader.readInt(parcel, header);
                    } else if (field == 2) {
                        errorInfo = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    } else if (field != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        resultPayload = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new SignInResponse(i, errorInfo, resultPayload);
            }
            default:
                // The message repeats the index, so an unknown index fails the same way here as in
                // newArray.
                throw new IllegalArgumentException("No Parcelable type with index " + this.type);
        }
    }
}
