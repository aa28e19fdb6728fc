/*
 * Exception for a parameter value that cannot be read, passing fixed extra arguments to
 * FingerprintException.
 */
package app.device.probe;

public class ProviderException extends FingerprintException {

    ProviderException(String message) {
        super(message, "", -1);
    }

    public ProviderException(String message, Throwable cause) {
        super(message, cause, "", -1);
    }
}
