/*
 * Converts suggestion DTOs into domain suggestions and turns a suggestion back into a favorite
 * address. Both directions take the favorite type from the favorite type mapper.
 */
package ru.belnolor.address.data.mapper

import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.address.domain.entity.Address
import ru.belnolor.address.domain.entity.AddressSuggestion
import ru.belnolor.address.domain.entity.FavoriteAddress
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.extensions.orFalse

class SuggestionsEntityMapper(
    private val favoriteTypeMapper: FavoriteTypeMapper
) {

    /**
     * A location is set only when both lat and lon are present, so a DTO with lat but no lon
     * yields a null location. Missing text fields become empty and a missing final flag becomes
     * false.
     */
    fun toSuggestion(dto: AddressDto): AddressSuggestion = AddressSuggestion(
        primary = dto.primary.orEmpty(),
        secondary = dto.secondary.orEmpty(),
        isFinal = dto.final.orFalse(),
        location = if (dto.lat != null && dto.lon != null) LatLon(dto.lat, dto.lon) else null,
        favoriteData = AddressSuggestion.FavoriteData(
            id = dto.id.orEmpty(),
            type = favoriteTypeMapper.mapFavoriteType(dto.favoriteType.orEmpty()),
            label = dto.addressLabel.orEmpty()
        ),
        discount = dto.favoriteAddressDiscount?.discountAmount
    )

    /**
     * The favorite always gets an empty id, and a suggestion without a location gets coordinates
     * 0.0, 0.0.
     */
    fun toFavoriteAddress(suggestion: AddressSuggestion): FavoriteAddress = FavoriteAddress(
        id = "",
        type = suggestion.favoriteData.type,
        label = suggestion.favoriteData.label,
        address = Address(
            primary = suggestion.primary,
            secondary = suggestion.secondary,
            location = suggestion.location ?: LatLon(0.0, 0.0)
        ),
        discount = suggestion.discount
    )
}
