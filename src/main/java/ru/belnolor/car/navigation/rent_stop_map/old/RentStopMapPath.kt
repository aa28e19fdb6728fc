/*
 * Has the same five cases as the RentStopMapPath in the parent package, but each field is named
 * payload. The two are distinct types, and the old view model's coordinator is resolved under this
 * class's type qualifier.
 */
package ru.belnolor.car.navigation.rent_stop_map.old

import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Destinations the rent stop map router (the coordinator path of RentStopMapActivity) can handle.
 */
sealed class RentStopMapPath {

    data class Map(val payload: RentStopMapStartParams) : RentStopMapPath()

    data class Restrictions(val payload: RestrictionsStartParams) : RentStopMapPath()

    data class Camera(val payload: ConditionFlowCameraStartParams) : RentStopMapPath()

    data class AddParkingData(val payload: AddParkingStartParams) : RentStopMapPath()

    data object Exit : RentStopMapPath()
}
