package ru.belnolor.rents_long_api.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryAddressInfo
import ru.belnolor.util.data.LatLon

/**
 * Resolution is scoped to a regionCode; the delivery zones are read through observeAddress.
 */
interface MapSelectAddressInteractor {
    suspend fun resolveAddress(
        regionCode: String,
        latLon: LatLon,
    ): DeliveryAddressInfo

    fun getGeoZone(): GeoZone

    fun observeAddress(): Flow<GeoZone>
}
