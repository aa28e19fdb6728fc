/*
 * Has the same shape as the rent stop map's paths but without Camera. Map carries the map's own
 * start params, Restrictions and AddParkingData carry their screens' params, and Exit carries
 * nothing.
 */
package ru.belnolor.car.navigation.rent_pause_map

import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Destinations the rent pause map router can handle.
 */
sealed class RentPauseMapPath {

    data class Map(val params: RentPauseMapStartParams) : RentPauseMapPath()

    data class Restrictions(val params: RestrictionsStartParams) : RentPauseMapPath()

    data class AddParkingData(val data: AddParkingStartParams) : RentPauseMapPath()

    data object Exit : RentPauseMapPath()
}
