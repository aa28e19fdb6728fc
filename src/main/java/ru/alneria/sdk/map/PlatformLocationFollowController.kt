/*
 * A FollowController built either from an existing native pointer or from a Map.
 */
package ru.alneria.sdk.map

public class PlatformLocationFollowController : ru.alneria.sdk.map.FollowController {
    public constructor(nativePtr: Long) : super(nativePtr)
    /**
     * The native _constructor turns the Map into a pointer, which then goes through the pointer
     * constructor.
     */
    public constructor(map: ru.alneria.sdk.map.Map) : this(_constructor(map))
    public external fun setAnimationDuration(duration: ru.alneria.sdk.Duration)

    public companion object {
        @JvmStatic
        private external fun _constructor(map: ru.alneria.sdk.map.Map): Long
    }
}
