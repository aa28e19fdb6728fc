package ru.alneria.sdk.map

/**
 * Configuration for zoom change in follow controller.
 */
public enum class FollowZoom(val value: Int) {
    /**
     * Disable changing zoom.
     */
    OFF(0),
    /**
     * Allow changing zoom.
     */
    ON(1);

    /**
     * The integer values are what native code exchanges for OFF and ON, so they must not change.
     */
    public companion object {
    }
}
