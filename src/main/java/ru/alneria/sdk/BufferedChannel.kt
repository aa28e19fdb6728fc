package ru.alneria.sdk

/**
 * Interface for receiving data from broadcasting channel with buffering.
 */
public interface BufferedChannel<T> : Channel<T> {
    /**
     * Last buffered value, or null when none has arrived yet.
     */
    public val value: T?
}
