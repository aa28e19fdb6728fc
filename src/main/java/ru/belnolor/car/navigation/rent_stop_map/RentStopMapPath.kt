/*
 * Map carries the map's own start params. Restrictions, Camera and AddParkingData each carry the
 * start params of the screen they open, in a field named params, and Exit carries nothing.
 */
package ru.belnolor.car.navigation.rent_stop_map

import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Destinations the rent stop map router can handle.
 */
sealed class RentStopMapPath {

    data class Map(val params: RentStopMapStartParams) : RentStopMapPath()

    data class Restrictions(val params: RestrictionsStartParams) : RentStopMapPath()

    data class Camera(val params: ConditionFlowCameraStartParams) : RentStopMapPath()

    data class AddParkingData(val data: AddParkingStartParams) : RentStopMapPath()

    data object Exit : RentStopMapPath()
}
