/*
 * Wraps a native object and exposes its current time point.
 */
package ru.alneria.sdk.map

import ru.alneria.sdk.NativeObject

public class FollowControllerClock(nativePtr: Long) : NativeObject(nativePtr) {
    private external fun _now(): ru.alneria.sdk.TimePoint
    /**
     * Each read calls _now again; no time value is cached.
     */
    public val now: ru.alneria.sdk.TimePoint
        get() = _now()

    public companion object {
    }
}
