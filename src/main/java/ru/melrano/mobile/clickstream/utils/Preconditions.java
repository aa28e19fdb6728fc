/*
 * Null checks that return their argument, so one can wrap a value inline, as in this.x =
 * checkNotNull(x). requireNonNull and requireNonNullWithMessage only delegate to the two
 * checkNotNull overloads, and the message form puts its text into the NullPointerException.
 */
package ru.melrano.mobile.clickstream.utils;

/**
 * Argument checks: each returns the value it was given, or throws NullPointerException for null.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNull(T value) {
        return checkNotNull(value);
    }

    public static <T> T requireNonNullWithMessage(T value, String message) {
        return checkNotNull(value, message);
    }
}
