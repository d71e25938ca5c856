package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CoseAlgorithm implements Parcelable {
    public static final Parcelable.Creator<CoseAlgorithm> CREATOR = new SelectingCreator(18);
    public final AlgorithmType algorithm;

    public CoseAlgorithm(AlgorithmType algorithmType) {
        this.algorithm = algorithmType;
    }

    /**
     * -262 maps straight to RS1 before any table search. Standard constants are searched before
     * extended ones, so a value present in both resolves to the standard one. No match throws.
     */
    public static CoseAlgorithm fromCoseValue(int i) throws UnsupportedAlgorithmException {
        AlgorithmType algorithmType;
        if (i == -262) {
            algorithmType = StandardCoseAlgorithm.RS1;
        } else {
            search: {
                StandardCoseAlgorithm[] values = StandardCoseAlgorithm.values();
                int length = values.length;
                for (int i2 = 0; i2 < length; i2++) {
                    StandardCoseAlgorithm standardAlgorithm = values[i2];
                    if (standardAlgorithm.value == i) {
                        algorithmType = standardAlgorithm;
                        break search;
                    }
                }
                ExtendedCoseAlgorithm[] values2 = ExtendedCoseAlgorithm.values();
                int length2 = values2.length;
                for (int i3 = 0; i3 < length2; i3++) {
                    ExtendedCoseAlgorithm extendedAlgorithm = values2[i3];
                    if (extendedAlgorithm.value == i) {
                        algorithmType = extendedAlgorithm;
                        break search;
                    }
                }
                throw new UnsupportedAlgorithmException(i);
            }
        }
        return new CoseAlgorithm(algorithmType);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CoseAlgorithm)) {
            return false;
        }
        CoseAlgorithm coseAlgorithm = (CoseAlgorithm) o;
        // Compares by numeric COSE value, so constants from the two enums with the same number are
        // equal.
        return this.algorithm.getValue() == coseAlgorithm.algorithm.getValue();
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.algorithm});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the raw integer is written, with no envelope header, since this is a plain
        // Parcelable.
        parcel.writeInt(this.algorithm.getValue());
    }
}
