package ru.belnolor.favorites.navigation.params

import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

/**
 * Start params for the map address picker opened from favorites; the current-position button is
 * always turned off.
 */
data class FavoriteAddressSelectStartParams(

    val type: FavoriteType,

    val source: String,

    override val initialMapPosition: AddressSelectStartParams.MapPosition,

    override val innerSearchParams: AddressSearchStartParams,

    ) : AddressSelectStartParams(
    initialMapPosition = initialMapPosition,
    innerSearchParams = innerSearchParams,
    allowUserLocation = false,
)
