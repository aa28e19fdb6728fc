/*
 * SdkError subtype whose constructor takes a message but keeps no reference to it.
 */
package spay.ui;

public final class MessageException extends SdkError {
    public MessageException(String errorMessage) {
    }
}
