package ru.alneria.sdk.update

/**
 * The integer values are what native code exchanges for these statuses, so they must not be
 * renumbered.
 */
public enum class PackageUpdateStatus(val value: Int) {
    NOT_AVAILABLE(0),
    IN_PROGRESS(1),
    PAUSED(2);

    public companion object {
    }
}
