/*
 * Checked exception for a user verification string that matches no requirement value.
 */
package auth.webauthn;

public final class UnsupportedUserVerificationException extends Exception {
    public UnsupportedUserVerificationException(String requirement) {
        super(String.format("User verification requirement %s not supported", requirement));
    }
}
