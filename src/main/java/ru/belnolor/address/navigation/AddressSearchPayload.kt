/*
 * Models which caller opened the address search screen as a closed set of cases, each carrying
 * only the data that caller needs. Each case is both kotlinx-serializable and
 * java.io.Serializable, so either mechanism can carry it.
 */
package ru.belnolor.address.navigation

import kotlinx.serialization.Serializable
import ru.belnolor.address.domain.entity.FavoriteType

/**
 * Contains info about the search screen caller.
 */
@Serializable
sealed class AddressSearchPayload : java.io.Serializable {

    @Serializable
    data class RentLongAddressSelect(
        val regionCode: String,
    ) : AddressSearchPayload()

    /**
     * Carries no data, so one shared instance serves every use.
     */
    @Serializable
    data object CarsMoveToAddress : AddressSearchPayload()

    @Serializable
    data class FixTariffSelect(
        val tariffId: String,
        val tariffTitle: String,
    ) : AddressSearchPayload()

    @Serializable
    data class FavoriteAddressSelect(
        val type: FavoriteType
    ) : AddressSearchPayload()
}
