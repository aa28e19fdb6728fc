/*
 * Fetches a region's delivery zones through the long-rent API and keeps their geo shapes from the
 * last fetch in a state flow. Other callers can read that list directly or observe it.
 */
package ru.belnolor.rents_long.data.repository.address

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.network.api.request.DeliveryAddressInfoRequest
import ru.belnolor.geo_zones.domain.entity.GeoJson
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryZones

internal class RentsLongAddressRepository(private val longRentApi: LongRentApi) {

    /**
     * Stays null until getDeliveryZones first succeeds. A failing API call throws before the emit,
     * so the previous list stays in place.
     */
    private val geoJsonState = MutableStateFlow<List<GeoJson>?>(null)

    suspend fun fetchDeliveryAddressInfo(regionCode: String, request: DeliveryAddressInfoRequest) =
        longRentApi.findDeliveryZones(regionCode, request)

    suspend fun getDeliveryZones(regionCode: String): List<DeliveryZones.DeliveryZone> {
        val deliveryZones = longRentApi.getDeliveryZones(regionCode)
        val zones = deliveryZones.zones
        val geoJson = zones.map { it.geoJson }
        // A state flow skips values equal to the current one, so re-emitting an identical list
        // does not notify collectors.
        geoJsonState.emit(geoJson)
        return zones
    }

    fun getCachedGeoJson(): List<GeoJson>? = geoJsonState.value

    /**
     * Read-only view of the state. A new collector gets the latest list at once, or null if
     * nothing has been fetched yet.
     */
    fun getGeoJsonFlow(): Flow<List<GeoJson>?> = geoJsonState.asSharedFlow()
}
