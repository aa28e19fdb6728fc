package ru.alneria.sdk.map

import ru.alneria.sdk.geometry.GeoPointWithElevation

/**
 * Simple point object for setting on the map.
 */
class Marker(nativePtr: Long) : SimpleMapObject(nativePtr) {

    /**
     * Creates a marker with the specified options.
     */
    constructor(options: MarkerOptions) : this(_constructor(options))

    /**
     * Geographic position of a point in map coordinates.
     */
    var position: GeoPointWithElevation
        get() = _position()
        set(value) {
            _setPosition(value)
        }

    /**
     * Marker icon.
     */
    var icon: Image?
        get() = _icon()
        set(value) {
            _setIcon(value)
        }

    /**
     * Icon direction relative to the map.
     */
    var iconMapDirection: MapDirection?
        get() = _iconMapDirection()
        set(value) {
            _setIconMapDirection(value)
        }

    /**
     * Point anchor.
     */
    var anchor: Anchor
        get() = _anchor()
        set(value) {
            _setAnchor(value)
        }

    /**
     * Marker text.
     */
    var text: String
        get() = _text()
        set(value) {
            _setText(value)
        }

    /**
     * Text style.
     */
    var textStyle: TextStyle
        get() = _textStyle()
        set(value) {
            _setTextStyle(value)
        }

    /**
     * Display opacity.
     */
    var iconOpacity: Opacity
        get() = _iconOpacity()
        set(value) {
            _setIconOpacity(value)
        }

    /**
     * Icon width on the screen.
     */
    var iconWidth: LogicalPixel
        get() = _iconWidth()
        set(value) {
            _setIconWidth(value)
        }

    /**
     * Marker dragging.
     */
    var isDraggable: Boolean
        get() = _isDraggable()
        set(value) {
            _setDraggable(value)
        }

    /**
     * Enabling and disabling the marker appearance animation.
     */
    var animatedAppearance: Boolean
        get() = _animatedAppearance()
        set(value) {
            _setAnimatedAppearance(value)
        }

    /**
     * Mode of display of the icon animation when changed.
     */
    var iconAnimationMode: AnimationMode
        get() = _iconAnimationMode()
        set(value) {
            _setIconAnimationMode(value)
        }

    /**
     * Hide the object with a smaller zIndex value if it overlaps.
     */
    var suppressOnOverlap: Boolean
        get() = _suppressOnOverlap()
        set(value) {
            _setSuppressOnOverlap(value)
        }

    private external fun _anchor(): Anchor

    private external fun _animatedAppearance(): Boolean

    private external fun _icon(): Image?

    private external fun _iconAnimationMode(): AnimationMode

    private external fun _iconMapDirection(): MapDirection?

    private external fun _iconOpacity(): Opacity

    private external fun _iconWidth(): LogicalPixel

    private external fun _isDraggable(): Boolean

    private external fun _position(): GeoPointWithElevation

    private external fun _setAnchor(anchor: Anchor)

    private external fun _setAnimatedAppearance(animatedAppearance: Boolean)

    private external fun _setDraggable(draggable: Boolean)

    private external fun _setIcon(icon: Image?)

    private external fun _setIconAnimationMode(iconAnimationMode: AnimationMode)

    private external fun _setIconMapDirection(direction: MapDirection?)

    private external fun _setIconOpacity(opacity: Opacity)

    private external fun _setIconWidth(width: LogicalPixel)

    private external fun _setPosition(position: GeoPointWithElevation)

    private external fun _setSuppressOnOverlap(suppressOnOverlap: Boolean)

    private external fun _setText(text: String)

    private external fun _setTextStyle(style: TextStyle)

    private external fun _suppressOnOverlap(): Boolean

    private external fun _text(): String

    private external fun _textStyle(): TextStyle

    /**
     * The constructor is static, because the handle must exist before the superclass constructor
     * runs.
     */
    companion object {
        @JvmStatic
        private external fun _constructor(options: MarkerOptions): Long
    }
}
