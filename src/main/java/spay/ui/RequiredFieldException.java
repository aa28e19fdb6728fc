/*
 * Exception for a response missing a required field; it keeps the field name in a public field and
 * also puts it in the message.
 */
package spay.ui;

public final class RequiredFieldException extends IllegalStateException {
    public final String fieldName;

    public RequiredFieldException(String fieldName) {
        super("Required field is null at the response " + fieldName);
        this.fieldName = fieldName;
    }
}
