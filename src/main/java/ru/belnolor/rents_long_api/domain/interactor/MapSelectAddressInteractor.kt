package ru.belnolor.rents_long_api.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.util.data.LatLon

/**
 * Resolution is scoped to a regionCode; results are read through observeAddress.
 */
interface MapSelectAddressInteractor {
    suspend fun resolveAddress(
        regionCode: String,
        latLon: LatLon,
    )

    fun getGeoZone(): GeoZone

    /**
     * Untyped Flow, so collectors must cast elements themselves.
     */
    fun observeAddress(): Flow<*>
}
