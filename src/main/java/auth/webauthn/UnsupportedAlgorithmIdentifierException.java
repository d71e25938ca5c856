/*
 * A checked exception whose message carries the COSE integer that matched no supported algorithm.
 */
package auth.webauthn;

public final class UnsupportedAlgorithmIdentifierException extends Exception {
    public UnsupportedAlgorithmIdentifierException(int coseValue) {
        super("Algorithm with COSE value " + coseValue + " not supported");
    }
}
