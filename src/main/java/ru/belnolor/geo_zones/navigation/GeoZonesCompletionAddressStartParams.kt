package ru.belnolor.geo_zones.navigation

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

/**
 * Address select setup for zone completion: the map opens on the region, and the user-location
 * button is always shown.
 */
data class GeoZonesCompletionAddressStartParams(
    private val title: String,
    private val inputHint: String,
    val type: GeoZonesCompletionType,
) : AddressSelectStartParams(
        initialMapPosition = AddressSelectStartParams.MapPosition.Region,
        innerSearchParams =
            AddressSearchStartParams(
                title = title,
                inputHint = inputHint,
            ),
        allowUserLocation = true,
    )
