/*
 * Exception for a service response whose body is null; the message puts the service name between
 * dashes.
 */
package spay.ui;

public final class BodyNullException extends IllegalStateException {
    public BodyNullException(String serviceName) {
        super("Body from this service ---" + serviceName + "--- can not be null");
    }
}
