/*
 * Start parameters that override the parent's map position and search params, always passing true
 * as AddressSelectStartParams' third constructor argument.
 */
package ru.belnolor.car.navigation.rent_pause_map

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.AddressSelectStartParams

data class RentPauseMapStartParams(
	private val isSkipCoordinatesAllowed: Boolean,
	override val initialMapPosition: AddressSelectStartParams.MapPosition,
	override val innerSearchParams: AddressSearchStartParams,
) : AddressSelectStartParams(
	initialMapPosition,
	innerSearchParams,
	true,
)
