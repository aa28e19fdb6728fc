/*
 * Implements ZoomToTiltRelation by sending each zoomToTilt call to native code on the wrapped
 * object.
 */
package ru.alneria.sdk.map

import ru.alneria.sdk.NativeObject

internal class ZoomToTiltRelationImpl(nativePtr: Long) : NativeObject(nativePtr), ZoomToTiltRelation {
    override external fun zoomToTilt(zoom: ru.alneria.sdk.map.StyleZoom): ru.alneria.sdk.map.Tilt

    companion object {
    }
}
