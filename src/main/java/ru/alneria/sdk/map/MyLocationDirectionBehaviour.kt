/*
 * Lists three direction options, each with a fixed integer code in value.
 */
package ru.alneria.sdk.map

public enum class MyLocationDirectionBehaviour(val value: Int) {
    NONE(0),
    FOLLOW_SATELLITE_HEADING(1),
    FOLLOW_MAGNETIC_HEADING(2);

    public companion object {
    }
}
