package auth.webauthn;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import f8.ParcelReadHelpers;
import g6.FidoWrapper;
import app.signin.AccountOptionsResponse;
import app.signin.AccountResponse;
import app.signin.ResolutionResult;
import app.signin.TokenResult;
import m5.ErrorInfo;
import p5.ResultPayload;
import p5.SignInPayload;
import t6.UnknownParcelable;

import java.util.ArrayList;

/**
 * One creator serves many Parcelable types; the type index picks which one. Each CREATOR passes
 * its own index, so newArray and createFromParcel must use the same index for the same class. An
 * index with no case falls to UnknownParcelable in both methods.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int type;

    public ParcelableCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object[] newArray(int size) {
        // Keep each index here in step with the matching case in createFromParcel. A mismatch
        // makes array and element types disagree.
        switch (this.type) {
            case 0: return new AttestationResponse[size];
            case 1: return new AttestationConveyance[size];
            case 2: return new AuthenticatorAttachment[size];
            case 3: return new CredentialDescriptor[size];
            case 4: return new ResidentKeyFlag[size];
            case 5: return new UserVerificationRequirement[size];
            case 6: return new CredentialList[size];
            case 7: return new CredentialType[size];
            case 8: return new ChannelOptions[size];
            case 9: return new AuthenticationExtensions[size];
            case 10: return new AuthenticationOptions[size];
            case 11: return new UserPresenceFlag[size];
            case 12: return new ClientExtensionOutputs[size];
            case 13: return new AuthenticatorFlags[size];
            case 14: return new AuthenticatorData[size];
            case 15: return new AttestationObject[size];
            case 16: return new CredentialCreationParams[size];
            case 17: return new AuthenticatorSelectionCriteria[size];
            case 18: return new CoseAlgorithm[size];
            case 19: return new AuthenticatorInfo[size];
            case 20: return new AuthenticatorInfoList[size];
            case 21: return new ExcludeFlag[size];
            case 22: return new CoseAlgorithm2[size];
            case 23: return new StringValue2[size];
            case 24: return new FidoWrapper[size];
            case 25: return new ResolutionResult[size];
            case 26: return new TokenResult[size];
            case 27: return new AccountResponse[size];
            case 28: return new AccountOptionsResponse[size];
            default: return new UnknownParcelable[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each case returns, so i is safely reused. Some cases use it as an enum scan index.
        // Others use it as their first int field, which stays 0 when that field is absent.
        int i = 0;
        switch (this.type) {
            case 0: {
                // Framed object: validateHeader yields the end position. The loop reads tagged
                // fields until the cursor reaches that end. A field that never appears keeps its
                // null, false or 0 default. A field that repeats is overwritten, so the last copy
                // wins.
                int end = ParcelReadHelpers.validateHeader(parcel);
                byte[] bytes = null;
                String firstValue = null;
                String secondValue = null;
                String thirdValue = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The cast keeps the low 16 bits of the header as the field id. The full
                    // header still goes to the helpers, which need it to size and read the field.
                    switch ((char) header) {
                        case 2:
                            bytes = ParcelReadHelpers.readByteArray(parcel, header);
                            break;
                        case 3:
                            firstValue = ParcelReadHelpers.readString(parcel, header);
                            break;
                        case 4:
                            secondValue = ParcelReadHelpers.readString(parcel, header);
                            break;
                        case 5:
                            thirdValue = ParcelReadHelpers.readString(parcel, header);
                            break;
                        // Unknown ids are skipped rather than rejected, so a parcel carrying extra
                        // fields still reads. No field 1 is read here; id 1 lands in this branch
                        // too.
                        default:
                            ParcelReadHelpers.skipField(parcel, header);
                            break;
                    }
                }
                // checkEnd runs once the loop has read up to the end position validateHeader
                // returned.
                ParcelReadHelpers.checkEnd(parcel, end);
                return new AttestationResponse(bytes, firstValue, secondValue, thirdValue);
            }
            // Bare value, not framed: the whole object is one string.
            case 1: {
                String value = parcel.readString();
                try {
                    // A null string becomes "" before parsing, so fromString never receives null.
                    return AttestationConveyance.fromString(value != null ? value : "");
                } catch (ParseException e) {
                    // createFromParcel cannot throw checked exceptions, so the parse failure is
                    // wrapped as unchecked.
                    throw new RuntimeException(e);
                }
            }
            // Linear scan matching the written string against each constant's value. A string that
            // matches nothing is thrown and then rewrapped as a RuntimeException.
            case 2: {
                String readString = parcel.readString();
                try {
                    AuthenticatorAttachment[] values = AuthenticatorAttachment.values();
                    int length = values.length;
                    while (i < length) {
                        AuthenticatorAttachment authenticatorAttachment = values[i];
                        if (readString.equals(authenticatorAttachment.value)) {
                            return authenticatorAttachment;
                        }
                        i++;
                    }
                    throw new UnsupportedAuthenticatorAttachmentException(readString);
                } catch (UnsupportedAuthenticatorAttachmentException e) {
                    throw new RuntimeException(e);
                }
            }
            case 3: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                String firstValue = null;
                String secondValue = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            firstValue = ParcelReadHelpers.readString(parcel, header);
                            break;
                        case 3:
                            secondValue = ParcelReadHelpers.readString(parcel, header);
                            break;
                        default:
                            ParcelReadHelpers.skipField(parcel, header);
                            break;
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new CredentialDescriptor(firstValue, secondValue);
            }
            case 4: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        flag = ParcelReadHelpers.readBoolean(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new ResidentKeyFlag(flag);
            }
            // Same scan as case 2. The strings compared are the ones
            // UserVerificationRequirement.writeToParcel writes.
            case 5: {
                String readString = parcel.readString();
                try {
                    UserVerificationRequirement[] values = UserVerificationRequirement.values();
                    int length = values.length;
                    while (i < length) {
                        UserVerificationRequirement userVerificationRequirement = values[i];
                        if (readString.equals(userVerificationRequirement.value)) {
                            return userVerificationRequirement;
                        }
                        i++;
                    }
                    throw new UnsupportedUserVerificationException(readString);
                } catch (UnsupportedUserVerificationException e) {
                    throw new RuntimeException(e);
                }
            }
            case 6: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                ArrayList list = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        // The list elements are read with the ChannelOptions creator, not the
                        // CredentialList one.
                        list = ParcelReadHelpers.readTypedList(parcel, header, ChannelOptions.CREATOR);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new CredentialList(list);
            }
            // Unlike case 1, the string goes to fromString as read, with no substitution for null.
            case 7: {
                String readString = parcel.readString();
                try {
                    return CredentialType.fromString(readString);
                } catch (UnsupportedCredentialTypeException e) {
                    throw new RuntimeException(e);
                }
            }
            case 8: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                short firstShort = 0;
                short secondShort = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        // Field 1 lands in the shared i and becomes the first constructor
                        // argument.
                        i = ParcelReadHelpers.readInt(parcel, header);
                    } else if (field == 2) {
                        // Each short travels as a 4-byte int and is narrowed by the cast. For
                        // example, 70000 keeps its low 16 bits and becomes 4464.
                        ParcelReadHelpers.checkFieldSize(parcel, header, 4);
                        firstShort = (short) parcel.readInt();
                    } else if (field != 3) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        ParcelReadHelpers.checkFieldSize(parcel, header, 4);
                        secondShort = (short) parcel.readInt();
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new ChannelOptions(i, firstShort, secondShort);
            }
            case 9: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                CredentialList credentialList = null;
                ClientExtensionOutputs clientExtensionOutputs = null;
                UserPresenceFlag userPresenceFlag = null;
                AuthenticatorFlags authenticatorFlags = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        credentialList = (CredentialList) ParcelReadHelpers.readParcelable(parcel, header, CredentialList.CREATOR);
                    } else if (field == 2) {
                        clientExtensionOutputs = (ClientExtensionOutputs) ParcelReadHelpers.readParcelable(parcel, header, ClientExtensionOutputs.CREATOR);
                    } else if (field == 3) {
                        userPresenceFlag = (UserPresenceFlag) ParcelReadHelpers.readParcelable(parcel, header, UserPresenceFlag.CREATOR);
                    } else if (field != 4) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        authenticatorFlags = (AuthenticatorFlags) ParcelReadHelpers.readParcelable(parcel, header, AuthenticatorFlags.CREATOR);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new AuthenticationExtensions(credentialList, clientExtensionOutputs, userPresenceFlag, authenticatorFlags);
            }
            case 10: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                StringValue2 stringValue = null;
                AuthenticatorInfoList authenticatorInfoList = null;
                ResidentKeyFlag residentKeyFlag = null;
                AuthenticatorOptions authenticatorOptions = null;
                ClientInfo clientInfo = null;
                BooleanOption booleanOption = null;
                ExcludeFlag excludeFlag = null;
                AdditionalExtension additionalExtension = null;
                ResponseExtensions responseExtensions = null;
                ByteArrayList byteArrayList = null;
                // Ids run from 2 to 11. An id of 1 is skipped like any unknown one.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            stringValue = (StringValue2) ParcelReadHelpers.readParcelable(parcel, header, StringValue2.CREATOR);
                            break;
                        case 3:
                            authenticatorInfoList = (AuthenticatorInfoList) ParcelReadHelpers.readParcelable(parcel, header, AuthenticatorInfoList.CREATOR);
                            break;
                        case 4:
                            residentKeyFlag = (ResidentKeyFlag) ParcelReadHelpers.readParcelable(parcel, header, ResidentKeyFlag.CREATOR);
                            break;
                        case 5:
                            authenticatorOptions = (AuthenticatorOptions) ParcelReadHelpers.readParcelable(parcel, header, AuthenticatorOptions.CREATOR);
                            break;
                        case 6:
                            clientInfo = (ClientInfo) ParcelReadHelpers.readParcelable(parcel, header, ClientInfo.CREATOR);
                            break;
                        case 7:
                            booleanOption = (BooleanOption) ParcelReadHelpers.readParcelable(parcel, header, BooleanOption.CREATOR);
                            break;
                        case 8:
                            excludeFlag = (ExcludeFlag) ParcelReadHelpers.readParcelable(parcel, header, ExcludeFlag.CREATOR);
                            break;
                        case 9:
                            additionalExtension = (AdditionalExtension) ParcelReadHelpers.readParcelable(parcel, header, AdditionalExtension.CREATOR);
                            break;
                        case 10:
                            responseExtensions = (ResponseExtensions) ParcelReadHelpers.readParcelable(parcel, header, ResponseExtensions.CREATOR);
                            break;
                        case 11:
                            byteArrayList = (ByteArrayList) ParcelReadHelpers.readParcelable(parcel, header, ByteArrayList.CREATOR);
                            break;
                        default:
                            ParcelReadHelpers.skipField(parcel, header);
                            break;
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                // Constructor arguments follow field ids 2 through 11 in order.
                return new AuthenticationOptions(stringValue, authenticatorInfoList, residentKeyFlag, authenticatorOptions, clientInfo, booleanOption, excludeFlag, additionalExtension, responseExtensions, byteArrayList);
            }
            case 11: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        flag = ParcelReadHelpers.readBoolean(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new UserPresenceFlag(flag);
            }
            case 12: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        firstBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    } else if (field != 2) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        secondBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new ClientExtensionOutputs(firstBytes, secondBytes);
            }
            case 13: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                boolean flag = false;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        flag = ParcelReadHelpers.readBoolean(parcel, header);
                    } else if (field != 2) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        bytes = ParcelReadHelpers.readByteArray(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new AuthenticatorFlags(flag, bytes);
            }
            case 14: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                byte[] fourthBytes = null;
                byte[] fifthBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 2) {
                        firstBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    } else if (field == 3) {
                        secondBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    } else if (field == 4) {
                        thirdBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    } else if (field == 5) {
                        fourthBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    } else if (field != 6) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        fifthBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new AuthenticatorData(firstBytes, secondBytes, thirdBytes, fourthBytes, fifthBytes);
            }
            case 15: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                String[] strings = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field != 2) {
                        if (field == 3) {
                            secondBytes = ParcelReadHelpers.readByteArray(parcel, header);
                        } else if (field == 4) {
                            thirdBytes = ParcelReadHelpers.readByteArray(parcel, header);
                        } else if (field != 5) {
                            ParcelReadHelpers.skipField(parcel, header);
                        } else {
                            // A zero-size field means null. Otherwise the array is read and the
                            // cursor is set to the field's start plus its size. That lands it
                            // exactly at the field end, however many bytes createStringArray
                            // consumed.
                            int size = ParcelReadHelpers.readSize(parcel, header);
                            int dataPosition = parcel.dataPosition();
                            if (size == 0) {
                                strings = null;
                            } else {
                                strings = parcel.createStringArray();
                                parcel.setDataPosition(dataPosition + size);
                            }
                        }
                    } else {
                        firstBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                // Field 2 maps to firstBytes and field 5 to strings. The nesting above only orders
                // the checks; it changes no mapping.
                return new AttestationObject(firstBytes, secondBytes, thirdBytes, strings);
            }
            case 16: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                int secondInt = 0;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 2) {
                        // The field ids do not follow argument order. Id 2 goes to i and id 4 to
                        // secondInt, while id 3, the string, is passed last.
                        i = ParcelReadHelpers.readInt(parcel, header);
                    } else if (field == 3) {
                        value = ParcelReadHelpers.readString(parcel, header);
                    } else if (field != 4) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        secondInt = ParcelReadHelpers.readInt(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new CredentialCreationParams(i, secondInt, value);
            }
            case 17: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                Boolean bool = null;
                String firstValue = null;
                String secondValue = null;
                String thirdValue = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 2) {
                        firstValue = ParcelReadHelpers.readString(parcel, header);
                    } else if (field == 3) {
                        // Tri-state value: a zero-size field gives null, so "absent" stays
                        // distinct from false. Otherwise exactly 4 bytes must follow, and any
                        // nonzero int reads as true.
                        int size = ParcelReadHelpers.readSize(parcel, header);
                        if (size == 0) {
                            bool = null;
                        } else {
                            ParcelReadHelpers.checkSize(parcel, size, 4);
                            bool = Boolean.valueOf(parcel.readInt() != 0);
                        }
                    } else if (field == 4) {
                        secondValue = ParcelReadHelpers.readString(parcel, header);
                    } else if (field != 5) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        thirdValue = ParcelReadHelpers.readString(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                // Argument order is field 2, field 3, field 4, field 5. The Boolean is second even
                // though it is declared first.
                return new AuthenticatorSelectionCriteria(firstValue, bool, secondValue, thirdValue);
            }
            // Bare int, not framed, resolved through fromCoseValue. An unsupported value surfaces
            // as a RuntimeException.
            case 18: {
                int coseValue = parcel.readInt();
                try {
                    return CoseAlgorithm.fromCoseValue(coseValue);
                } catch (UnsupportedAlgorithmException e) {
                    throw new RuntimeException(e);
                }
            }
            case 19: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                long longValue = 0;
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        longValue = ParcelReadHelpers.readLong(parcel, header);
                    } else if (field == 2) {
                        firstBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    } else if (field == 3) {
                        secondBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    } else if (field != 4) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        thirdBytes = ParcelReadHelpers.readByteArray(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new AuthenticatorInfo(longValue, firstBytes, secondBytes, thirdBytes);
            }
            case 20: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                ArrayList list = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        list = ParcelReadHelpers.readTypedList(parcel, header, AuthenticatorInfo.CREATOR);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new AuthenticatorInfoList(list);
            }
            case 21: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        flag = ParcelReadHelpers.readBoolean(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new ExcludeFlag(flag);
            }
            // Bare int matched against each constant's value. This case wraps the failure as
            // IllegalArgumentException, unlike the other enum cases.
            case 22: {
                int coseValue = parcel.readInt();
                try {
                    CoseAlgorithm2[] values = CoseAlgorithm2.values();
                    int length = values.length;
                    while (i < length) {
                        CoseAlgorithm2 coseAlgorithm2 = values[i];
                        if (coseValue == coseAlgorithm2.value) {
                            return coseAlgorithm2;
                        }
                        i++;
                    }
                    throw new UnsupportedCoseAlgorithmException(coseValue);
                } catch (UnsupportedCoseAlgorithmException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            case 23: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Only id 2 is read, matching the single field StringValue2.writeToParcel
                    // writes.
                    if (((char) header) != 2) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        value = ParcelReadHelpers.readString(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new StringValue2(value);
            }
            // FidoWrapper reads its own layout straight from the parcel, with no header handling
            // here.
            case 24:
                return new FidoWrapper(parcel);
            case 25: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                int secondInt = 0;
                Intent intent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        i = ParcelReadHelpers.readInt(parcel, header);
                    } else if (field == 2) {
                        secondInt = ParcelReadHelpers.readInt(parcel, header);
                    } else if (field != 3) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        // The Intent is read through the platform Intent.CREATOR inside the framed
                        // field.
                        intent = (Intent) ParcelReadHelpers.readParcelable(parcel, header, Intent.CREATOR);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                return new ResolutionResult(i, secondInt, intent);
            }
            case 26: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                ArrayList<String> arrayList = null;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        // Same zero-size-means-null rule and cursor reset as the string array in
                        // case 15.
                        int size = ParcelReadHelpers.readSize(parcel, header);
                        int dataPosition = parcel.dataPosition();
                        if (size == 0) {
                            arrayList = null;
                        } else {
                            arrayList = parcel.createStringArrayList();
                            parcel.setDataPosition(dataPosition + size);
                        }
                    } else if (field != 2) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        value = ParcelReadHelpers.readString(parcel, header);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                // Field 2, the string, is the first constructor argument. Field 1, the list, is
                // the second.
                return new TokenResult(value, arrayList);
            }
            case 27: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                SignInPayload signInPayload = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        i = ParcelReadHelpers.readInt(parcel, header);
                    } else if (field != 2) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        signInPayload = (SignInPayload) ParcelReadHelpers.readParcelable(parcel, header, SignInPayload.CREATOR);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                // Field 1 goes through the shared i and falls back to 0 when absent.
                return new AccountResponse(i, signInPayload);
            }
            case 28: {
                int end = ParcelReadHelpers.validateHeader(parcel);
                ErrorInfo errorInfo = null;
                ResultPayload resultPayload = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char field = (char) header;
                    if (field == 1) {
                        i = ParcelReadHelpers.readInt(parcel, header);
                    } else if (field == 2) {
                        errorInfo = (ErrorInfo) ParcelReadHelpers.readParcelable(parcel, header, ErrorInfo.CREATOR);
                    } else if (field != 3) {
                        ParcelReadHelpers.skipField(parcel, header);
                    } else {
                        resultPayload = (ResultPayload) ParcelReadHelpers.readParcelable(parcel, header, ResultPayload.CREATOR);
                    }
                }
                ParcelReadHelpers.checkEnd(parcel, end);
                // Missing parcelable fields reach the constructor as null.
                return new AccountOptionsResponse(i, errorInfo, resultPayload);
            }
            default:
                // For an unmatched type index, UnknownParcelable is built directly from the
                // parcel.
                return new UnknownParcelable(parcel);
        }
    }
}
