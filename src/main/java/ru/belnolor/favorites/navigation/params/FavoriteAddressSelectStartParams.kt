package ru.belnolor.favorites.navigation.params

import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

/**
 * Start params for the map address picker opened from favorites; the current-position prompt and
 * the regions-only restriction are always turned off.
 */
data class FavoriteAddressSelectStartParams(

    val type: FavoriteType,

    val source: String,

    override val initialMapPosition: AddressSelectStartParams.MapPosition,

    override val innerSearchParams: AddressSearchStartParams,

    ) : AddressSelectStartParams(
    useCurrentPositionPrompt = false,
    onlyRegionsAvailable = false,
    initialMapPosition = initialMapPosition,
    innerSearchParams = innerSearchParams
)
