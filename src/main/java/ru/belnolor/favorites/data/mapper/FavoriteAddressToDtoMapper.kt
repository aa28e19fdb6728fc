/*
 * Builds the add-favorite request from domain values. The enum constant name is lowercased with
 * the default locale, the coordinates come from the address location, and a blank or
 * whitespace-only screen is sent as null.
 */
package ru.belnolor.favorites.data.mapper

import java.util.Locale

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.favorites.data.dto.AddFavoriteAddressRequestDto

class FavoriteAddressToDtoMapper {

    fun toAddRequestDto(
        type: FavoriteType,
        label: String,
        address: Address,
        screen: String
    ): AddFavoriteAddressRequestDto = AddFavoriteAddressRequestDto(
        type = type.name.lowercase(Locale.getDefault()),
        label = label,
        lat = address.location.lat,
        lon = address.location.lon,
        screen = screen.ifBlank { null }
    )
}
