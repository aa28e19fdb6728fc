/*
 * Turns address DTOs from the favorites API into FavoriteAddress entities. mapResponse passes each
 * list element through mapFavoriteAddress, which replaces a missing id, type or label with an
 * empty string. It hands the type string to FavoriteTypeMapper and the location data to
 * AddressDtoMapper.
 */
package ru.belnolor.favorites.data.mapper

import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.mapper.AddressDtoMapper
import ru.belnolor.address.data.mapper.FavoriteTypeMapper
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.FavoriteAddress
import ru.belnolor.favorites.data.dto.FavoriteAddressesResponse

class FavoriteAddressToEntityMapper internal constructor(
    private val favoriteTypeMapper: FavoriteTypeMapper,
    private val addressMapper: AddressDtoMapper
) {

    /**
     * A null list in the response gives an empty list, never null.
     */
    fun mapResponse(response: FavoriteAddressesResponse): List<FavoriteAddress> =
        response.favoriteAddresses?.map(::mapFavoriteAddress).orEmpty()

    fun mapFavoriteAddress(dto: AddressDto): FavoriteAddress {
        return FavoriteAddress(
            id = dto.id.orEmpty(),
            type = favoriteTypeMapper.mapFavoriteType(dto.favoriteType.orEmpty()),
            label = dto.addressLabel.orEmpty(),
            address = mapAddress(dto),
            discount = dto.favoriteAddressDiscount?.discountAmount,
        )
    }

    fun mapAddress(dto: AddressDto): Address = addressMapper.mapAddress(dto)
}
