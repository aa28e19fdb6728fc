package ru.alneria.sdk.map

/**
 * Controller to keep zoom to the desired value.
 */
public class ZoomFollowController : ru.alneria.sdk.map.FollowController {
    public constructor(nativePtr: Long) : super(nativePtr)
    /**
     * The controller wraps a native object created for the given map, and the returned pointer
     * becomes this instance's handle.
     */
    public constructor(map: ru.alneria.sdk.map.Map) : this(_constructor(map))
    /**
     * Set duration of the zoom change animation.
     */
    public external fun setAnimationDuration(duration: ru.alneria.sdk.Duration)

    /**
     * Set current zoom.
     * @param zoom Target zoom.
     */
    public external fun setZoom(zoom: ru.alneria.sdk.map.Zoom)

    /**
     * Range of allowed zooms.
     * @param minZoom Minimum allowed zoom.
     * @param maxZoom Maximum allowed zoom.
     */
    public external fun setZoomRange(minZoom: ru.alneria.sdk.map.Zoom, maxZoom: ru.alneria.sdk.map.Zoom)

    /**
     * The native constructor returns the raw pointer that the secondary constructor hands to the
     * pointer-taking one.
     */
    public companion object {
        @JvmStatic
        private external fun _constructor(map: ru.alneria.sdk.map.Map): Long
    }
}
