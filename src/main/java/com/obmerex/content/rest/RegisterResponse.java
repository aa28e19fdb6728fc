/*
 * Holds error, id, token and errorMessage strings. toString prints all four on one labelled line,
 * and String.format shows null for any unset field.
 */
package com.obmerex.content.rest;

public class RegisterResponse {
    public String error;
    public String id;
    public String token;
    public String errorMessage;

    public String toString() {
        return String.format(
                "error: %s, id: %s, token: %s, errorMessage: %s",
                error,
                id,
                token,
                errorMessage
        );
    }
}
