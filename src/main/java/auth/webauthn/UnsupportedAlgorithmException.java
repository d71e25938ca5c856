package auth.webauthn;

/**
 * Thrown when an integer COSE algorithm identifier matches no known algorithm.
 */
public final class UnsupportedAlgorithmException extends Exception {
    public UnsupportedAlgorithmException(int i) {
        super("Algorithm with COSE value " + i + " not supported");
    }
}
