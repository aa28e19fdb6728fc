package ru.belnolor.address.navigation

import kotlinx.serialization.Serializable
import ru.belnolor.address.domain.entity.FavoriteType

/**
 * Contains info about the search screen caller.
 */
@Serializable
sealed class AddressSearchPayload : java.io.Serializable {

    /**
     * Subclasses also extend java.io.Serializable through the parent, so each property type must
     * be serializable too.
     */
    data class RentLongAddressSelect(
        val regionCode: String,
    ) : AddressSearchPayload()

    data object CarsMoveToAddress : AddressSearchPayload()

    data class FixTariffSelect(
        val tariffId: String,
        val tariffTitle: String,
    ) : AddressSearchPayload()

    /**
     * Carries which favorite slot the chosen address fills.
     */
    data class FavoriteAddressSelect(
        val type: FavoriteType
    ) : AddressSearchPayload()
}
