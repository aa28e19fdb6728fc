/*
 * Turns the repository's GeoJSON into a long-rent delivery GeoZone, and resolves a map point into
 * delivery address info. observeAddress and getGeoZone share one mapping through GeoJsonZoneMapper
 * with type DeliveryLongRent. They differ only in taking the data as a flow or as the current
 * cached value. resolveAddress converts the point to the core LatLon type and sends it to the
 * repository.
 */
package ru.belnolor.rents_long.domain.interactor.address

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.belnolor.common.domain.toCoreLatLon
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapper
import ru.belnolor.geo_zones.domain.entity.GeoZone
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.rents_long.data.network.api.request.DeliveryAddressInfoRequest
import ru.belnolor.rents_long.data.repository.address.RentsLongAddressRepository
import ru.belnolor.rents_long_api.domain.interactor.MapSelectAddressInteractor
import ru.belnolor.util.data.LatLon

internal class MapSelectAddressInteractorImpl(
    private val addressRepository: RentsLongAddressRepository,
    private val geoZoneMapper: GeoJsonZoneMapper,
) : MapSelectAddressInteractor {

    override fun observeAddress(): Flow<GeoZone> {
        // A null list from the repository is mapped as empty, so every emission still yields a
        // zone instead of failing.
        return addressRepository.getGeoJsonFlow().map { geoJsonList ->
            geoZoneMapper.mapZones(GeoZoneType.DeliveryLongRent, geoJsonList.orEmpty())
        }
    }

    override fun getGeoZone(): GeoZone {
        val geoJsonList = addressRepository.getCachedGeoJson().orEmpty()
        return geoZoneMapper.mapZones(GeoZoneType.DeliveryLongRent, geoJsonList)
    }

    override suspend fun resolveAddress(
        regionCode: String,
        latLon: LatLon,
    ) = with(addressRepository) {
        val location = latLon.toCoreLatLon()
        fetchDeliveryAddressInfo(
            regionCode = regionCode,
            request = DeliveryAddressInfoRequest(location)
        )
    }
}
