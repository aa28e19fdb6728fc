/*
 * Converts screen pixel positions to map coordinates through the wrapped Projection, returning
 * null whenever screenToMap yields no map point.
 */
package ru.belnolor.deli_dgis.data

import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.alneria.sdk.map.Projection
import ru.alneria.sdk.map.ScreenPoint

class DGisCameraProjection(
    private val projection: Projection
) {
    /**
     * Wraps raw x and y in a ScreenPoint and delegates.
     */
    fun screenToCoordinates(x: Float, y: Float): DGisCoordinates? =
        screenPointToCoordinates(ScreenPoint(x, y))

    fun screenPointToCoordinates(screenPoint: ScreenPoint): DGisCoordinates? =
        projection.screenToMap(screenPoint)?.toDGisCoordinates()
}
