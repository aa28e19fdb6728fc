/*
 * Enumerates two choices, each with a fixed integer code in value.
 */
package ru.alneria.sdk.map

public enum class CameraPositionPointChangeBehaviour(val value: Int) {
    KEEP_CAMERA(0),
    KEEP_POSITION(1);

    public companion object {
    }
}
