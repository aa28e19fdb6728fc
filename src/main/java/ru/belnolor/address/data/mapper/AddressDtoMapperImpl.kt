/*
 * Converts address DTOs into domain addresses and empty favorite DTOs into empty tips, leaving
 * favorite type resolution to the favorite type mapper.
 */
package ru.belnolor.address.data.mapper

import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.dto.EmptyFavoriteAddressDto
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.AddressTip
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orZero

internal class AddressDtoMapperImpl(
    private val favoriteTypeMapper: FavoriteTypeMapper
) : AddressDtoMapper {

    /**
     * Missing text fields become empty strings and a missing lat or lon goes through orZero, so a
     * DTO with lat 55.7 and no lon yields location (55.7, 0.0).
     */
    override fun mapAddress(dto: AddressDto): Address =
        Address(
            primary = dto.primary.orEmpty(),
            secondary = dto.secondary.orEmpty(),
            location = LatLon(
                lat = dto.lat.orZero(),
                lon = dto.lon.orZero()
            )
        )

    override fun mapEmptyFavorite(dto: EmptyFavoriteAddressDto) = AddressTip.Empty(
        type = favoriteTypeMapper.mapFavoriteType(dto.type.orEmpty()),
        discount = dto.favoriteAddressDiscount?.discountAmount
    )
}
