/*
 * Serializable list of delivery zones, each pairing a name, a GeoJson shape and a LatLon center
 * with a price string.
 */
package ru.belnolor.rents_long_api.domain.entity.address

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.geo_zones.domain.entity.GeoJson
import ru.belnolor.rents_long_api.data.network.serializer.ValuePriceSerializer

@Serializable
data class DeliveryZones(
    val zones: List<DeliveryZone>,
) {

    /**
     * The price is encoded and decoded by ValuePriceSerializer instead of the default String
     * serializer.
     */
    @Serializable
    data class DeliveryZone(
        val name: String,
        val geoJson: GeoJson,
        val center: LatLon,
        @Serializable(ValuePriceSerializer::class)
        val price: String,
    )
}
