/*
 * Builds an ErrorMessage from the message alone; the code and type arguments are ignored.
 */
package spay.ui;

public abstract class ErrorFactory {
    public static ErrorMessage create(String clientMessageCode, String type, String message) {
        return new ErrorMessage(message);
    }
}
