package spay.ui;

/**
 * Thrown when a service response has no body. The message names that service.
 */
public final class BodyNullException extends IllegalStateException {
    public BodyNullException(String str) {
        super("Body from this service ---" + str + "--- can not be null");
    }
}
