/*
 * Declares how raw address DTOs become domain addresses and how empty favorite DTOs become empty
 * address tips.
 */
package ru.belnolor.address.data.mapper

import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.data.dto.EmptyFavoriteAddressDto
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.AddressTip

interface AddressDtoMapper {

    fun mapAddress(dto: AddressDto): Address

    fun mapEmptyFavorite(dto: EmptyFavoriteAddressDto): AddressTip.Empty

}
