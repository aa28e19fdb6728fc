/*
 * Builds a domain address from a reverse geocoding response by joining its address parts into two
 * display lines.
 */
package ru.belnolor.address.data.mapper

import ru.belnolor.address.data.dto.GetAddressResponseDto
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.util.data.LatLon

internal class AddressEntityMapper(
    private val coordinatesDtoMapper: CoordinatesDtoMapper
) {

    /**
     * Null parts are skipped, so street "Main" with no building gives primary "Main". With no
     * address object, both lines are empty strings.
     */
    fun mapAddressResponse(
        dto: GetAddressResponseDto,
        fallbackLocation: LatLon
    ): Address = Address(
        primary = listOfNotNull(dto.address?.street, dto.address?.building)
            .joinToString(separator = ", "),
        secondary = listOfNotNull(dto.address?.city, dto.address?.country)
            .joinToString(separator = ", "),
        location = coordinatesDtoMapper.toLatLon(dto.coordinates, fallbackLocation)
    )
}
