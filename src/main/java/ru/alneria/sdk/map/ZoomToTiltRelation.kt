package ru.alneria.sdk.map

/**
 * Relation between zoom and tilt of the map.
 */
public interface ZoomToTiltRelation {
    /**
     * Implementations map a style zoom to the tilt the map should take at that zoom.
     */
    public fun zoomToTilt(zoom: ru.alneria.sdk.map.StyleZoom): ru.alneria.sdk.map.Tilt
}
