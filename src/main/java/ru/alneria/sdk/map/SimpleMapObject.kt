package ru.alneria.sdk.map

import ru.alneria.sdk.LevelId
import ru.alneria.sdk.coordinates.GeoRect

/**
 * Base class for map objects that provides simple control over object's map position
 */
public open class SimpleMapObject internal constructor(nativePtr: Long): MapObject(nativePtr) {
    /**
     * Geographical bounds of the map object
     */
    public val bounds: GeoRect
        get() = _bounds()

    /**
     * Map level id
     */
    public var levelId: LevelId?
        get() = _levelId()
        set(value) = _setLevelId(value)

    /**
     * A value which determines whether the object should be above or below other objects on the map.
     */
    public var zIndex: ZIndex
        get() = _zIndex()
        set(value) = _setZIndex(value)

    /**
     * Map object visibility
     */
    public var isVisible: Boolean
        get() = _isVisible()
        set(value) = _setVisible(value)

    /**
     * Each property reads or writes native state on every access, so no value is cached on the
     * Kotlin side.
     */
    @Suppress("FunctionName")
    private external fun _bounds() : GeoRect

    /**
     * A null level id is accepted both ways and passed through unchanged to native code.
     */
    @Suppress("FunctionName", "FunctionName")
    private external fun _levelId() : LevelId?
    @Suppress("FunctionName", "FunctionName")
    private external fun _setLevelId(levelId: LevelId?)

    /**
     * Changing the z-index only reorders this object relative to others; its position stays the
     * same.
     */
    @Suppress("FunctionName", "FunctionName")
    private external fun _zIndex() : ZIndex
    @Suppress("FunctionName", "FunctionName")
    private external fun _setZIndex(zIndex: ZIndex)

    @Suppress("FunctionName", "FunctionName")
    private external fun _isVisible() : Boolean
    @Suppress("FunctionName", "FunctionName")
    private external fun _setVisible(visible: Boolean)

    public companion object
}
