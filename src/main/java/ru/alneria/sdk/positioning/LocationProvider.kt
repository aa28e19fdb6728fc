/*
 * A closeable location source that holds a nullable, writable last location.
 */
package ru.alneria.sdk.positioning

public interface LocationProvider : AutoCloseable {
    public var lastLocation: android.location.Location?
}
