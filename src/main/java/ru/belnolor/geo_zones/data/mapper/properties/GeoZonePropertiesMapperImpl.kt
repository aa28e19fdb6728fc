/*
 * Resolves geo-zone style values. A non-null incoming value always wins. Otherwise a constant is
 * chosen by zone type, for Driving, Parking and DeliveryLongRent, or a general default.
 * resolveDefaultOpacity does not look at type and falls back to full opacity.
 */
package ru.belnolor.geo_zones.data.mapper.properties

import ru.belnolor.geo_zones.data.mapper.GeoZonePropertiesMapper
import ru.belnolor.geo_zones.domain.entity.GeoZoneType

class GeoZonePropertiesMapperImpl : GeoZonePropertiesMapper {

    private companion object {
        const val WIDTH_DRIVING = 3f
        const val WIDTH_PARKING = 2f
        const val WIDTH_LONG_RENT = 1f
        const val WIDTH_DEF = 0f
        const val OPACITY_DRIVING = 0f
        const val OPACITY_PARKING = 0.06f
        const val OPACITY_LONG_RENT = 0.01f
        const val OPACITY_DEF = 1f
    }

    /**
     * Example: a null width for Parking gives 2f, 5f for any type stays 5f, and null for an
     * unlisted type gives 0f.
     */
    override fun resolveWidth(width: Float?, type: GeoZoneType) = when {
        width != null -> width
        type is GeoZoneType.Driving -> WIDTH_DRIVING
        type is GeoZoneType.Parking -> WIDTH_PARKING
        type is GeoZoneType.DeliveryLongRent -> WIDTH_LONG_RENT
        else -> WIDTH_DEF
    }

    /**
     * A Driving zone without an explicit opacity gets 0f, which makes its fill fully transparent.
     */
    override fun resolveOpacity(opacity: Float?, type: GeoZoneType) = when {
        opacity != null -> opacity
        type is GeoZoneType.Driving -> OPACITY_DRIVING
        type is GeoZoneType.Parking -> OPACITY_PARKING
        type is GeoZoneType.DeliveryLongRent -> OPACITY_LONG_RENT
        else -> OPACITY_DEF
    }

    override fun resolveDefaultOpacity(opacity: Float?) = when {
        opacity != null -> opacity
        else -> OPACITY_DEF
    }
}
