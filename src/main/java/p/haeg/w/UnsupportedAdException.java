/*
 * Checked exception with a message; the tests expect it for an ad that no native handler fits.
 */
package p.haeg.w;

public class UnsupportedAdException extends Exception {
    public UnsupportedAdException(String message) {
        super(message);
    }
}
