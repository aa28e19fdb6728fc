/*
 * Holds the car, tariff and source details together with the map position and inner search
 * parameters for address selection.
 */
package ru.belnolor.fix.navigation.params

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

/**
 * Both overridden properties are passed straight to the parent constructor, along with a fixed
 * true flag.
 */
data class FixAddressSelectStartParams(
    val carId: String,
    val tariffId: String,
    val tariffName: String,
    val source: String?,
    override val initialMapPosition: AddressSelectStartParams.MapPosition,
    override val innerSearchParams: AddressSearchStartParams,
) : AddressSelectStartParams(initialMapPosition, innerSearchParams, true)
