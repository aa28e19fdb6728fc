/*
 * Extends the base address-selection start parameters with a region code for the map picker.
 */
package ru.belnolor.rents_long.navigation.address

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

/**
 * Every instance passes true as the base class's third constructor argument; only this subclass
 * holds the region code.
 */
data class MapAddressSelectStartParams(
    val regionCode: String,
    override val initialMapPosition: AddressSelectStartParams.MapPosition,
    override val innerSearchParams: AddressSearchStartParams,
) : AddressSelectStartParams(initialMapPosition, innerSearchParams, true)
