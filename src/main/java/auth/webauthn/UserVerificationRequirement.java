/*
 * Three user verification levels, each carrying the exact string written to and matched from a
 * Parcel. writeToParcel writes only that string, and creator index 5 reads it back by comparing it
 * against each constant's value.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

public enum UserVerificationRequirement implements Parcelable {
    USER_VERIFICATION_REQUIRED("required"),
    USER_VERIFICATION_PREFERRED("preferred"),
    USER_VERIFICATION_DISCOURAGED("discouraged");

    public final String value;

    public static final Parcelable.Creator<UserVerificationRequirement> CREATOR =
            new ParcelableCreator(5);

    UserVerificationRequirement(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return this.value;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
