package ru.belnolor.car.domain.entity.rent

import ru.belnolor.car.domain.entity.ConditionPhotoCollectedData
import ru.belnolor.util.data.LatLon

/**
 * Параметры остановки аренды
 */
data class StopRentParams(
    val photos: List<ConditionPhotoCollectedData>? = null,
    val skipPhoto: Boolean? = null,
    val photoElapsedTime: Long? = null,
    val coordinates: LatLon? = null,
)
