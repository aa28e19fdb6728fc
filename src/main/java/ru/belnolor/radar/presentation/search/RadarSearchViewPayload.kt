/*
 * Immutable snapshot of radar search data that combines the active radar status (nullable),
 * address search progress and map geometry: scale, bounds, camera and view height.
 */
package ru.belnolor.radar.presentation.search

import ru.belnolor.cars.domain.entity.CarsMapCamera
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.util.data.LatLon

data class RadarSearchViewPayload(
    val currentStatus: RadarStatus.Enabled?,
    val searchEnd: Boolean,
    val addressLoaded: Boolean,
    val searchAddress: String,
    val loading: Boolean,
    val currentPixelPerMeter: Float,
    val bounds: List<LatLon>,
    val rootViewHeight: Int,
    val currentCamera: CarsMapCamera?
)
