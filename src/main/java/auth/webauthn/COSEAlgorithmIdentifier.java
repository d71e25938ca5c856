/*
 * Wraps a FIDO2 algorithm constant that is identified by its COSE integer. Callers can resolve an
 * integer to the matching RSA or EC2 constant, and parcelling writes only that integer. Equality
 * looks only at the COSE value, not at which enum the constant came from.
 */
package auth.webauthn;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.fido2.api.common.Algorithm;
import com.google.android.gms.fido.fido2.api.common.EC2Algorithm;
import com.google.android.gms.fido.fido2.api.common.RSAAlgorithm;

import java.util.Arrays;

public final class COSEAlgorithmIdentifier implements Parcelable {
    public static final Parcelable.Creator<COSEAlgorithmIdentifier> CREATOR = new ParcelableCreator(18);
    public final Algorithm algorithm;

    public COSEAlgorithmIdentifier(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * -262 maps straight to RS1 before any table search. RSA constants are searched before EC2
     * ones, so a value present in both resolves to the RSA one. No match throws.
     */
    public static COSEAlgorithmIdentifier fromCoseValue(int coseValue) throws UnsupportedAlgorithmIdentifierException {
        Algorithm algorithm;
        if (coseValue == -262) {
            algorithm = RSAAlgorithm.RS1;
        } else {
            // The labelled block lets either loop jump past the throw with algorithm set; falling
            // out of both loops reaches the throw.
            search: {
                for (RSAAlgorithm rsaAlgorithm : RSAAlgorithm.values()) {
                    if (rsaAlgorithm.getAlgoValue() == coseValue) {
                        algorithm = rsaAlgorithm;
                        break search;
                    }
                }
                for (EC2Algorithm ec2Algorithm : EC2Algorithm.values()) {
                    if (ec2Algorithm.getAlgoValue() == coseValue) {
                        algorithm = ec2Algorithm;
                        break search;
                    }
                }
                throw new UnsupportedAlgorithmIdentifierException(coseValue);
            }
        }
        return new COSEAlgorithmIdentifier(algorithm);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof COSEAlgorithmIdentifier)) {
            return false;
        }
        COSEAlgorithmIdentifier coseAlgorithm = (COSEAlgorithmIdentifier) o;
        // Constants from different enums that share a COSE value count as equal.
        return this.algorithm.getAlgoValue() == coseAlgorithm.algorithm.getAlgoValue();
    }

    @Override
    public final int hashCode() {
        // Hashes the numeric value equals compares, so equal objects hash alike.
        return Arrays.hashCode(new Object[]{this.algorithm.getAlgoValue()});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // A plain Parcelable writes the bare int, with no safe-parcel header or length around it.
        parcel.writeInt(this.algorithm.getAlgoValue());
    }
}
