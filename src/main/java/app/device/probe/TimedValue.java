/*
 * Pairs a Serializable value with a millisecond timestamp, taken from the current time unless one
 * is given.
 */
package app.device.probe;

import java.io.Serializable;

final class TimedValue<T extends Serializable> {

    private final Serializable value;
    private final long timestamp;

    TimedValue(Serializable value) {
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    TimedValue(Serializable obj, long timestamp) {
        this.value = obj;
        this.timestamp = timestamp;
    }

    Serializable getValue() {
        return value;
    }

    long getTimestamp() {
        return timestamp;
    }

    /**
     * Equality and the hash code use only the value, so two readings of the same value at
     * different times are equal; both need a non-null value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final TimedValue<?> that = (TimedValue<?>) o;
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

}
