/*
 * Enumerates two transition choices, each with a fixed integer code in value.
 */
package ru.alneria.sdk.map

public enum class TransitionType(val value: Int) {
    SMOOTH(0),
    INSTANT(1);

    public companion object {
    }
}
