/*
 * Same shape as the rent-pause params, except that the skip-coordinates flag is public. True is
 * likewise always passed as the parent's third argument.
 */
package ru.belnolor.car.navigation.rent_stop_map

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

data class RentStopMapStartParams(
	val isSkipCoordinatesAllowed: Boolean,
	override val initialMapPosition: AddressSelectStartParams.MapPosition,
	override val innerSearchParams: AddressSearchStartParams,
) : AddressSelectStartParams(
	initialMapPosition,
	innerSearchParams,
	true,
)
