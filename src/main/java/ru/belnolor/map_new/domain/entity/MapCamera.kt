package ru.belnolor.map_new.domain.entity

import ru.belnolor.deli_dgis.data.DGisCameraProjection
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisRegion

/**
 * cameraProjection may be null; paddings are left, top, right, bottom in pixels.
 */
data class MapCamera(
    val position: DGisCoordinates,
    val zoom: Float,
    val rotation: Double,
    val visibleRegion: DGisRegion,
    val mapRegion: DGisRegion,
    val cameraProjection: DGisCameraProjection?,
    val paddings: List<Int>
)
