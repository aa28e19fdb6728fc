/*
 * Root and every other case stand for destinations of the car ride router. Root carries nothing,
 * and each other case holds the start params of the screen it opens in a field named payload.
 */
package ru.belnolor.car.navigation.ride

import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.navigation.stop.RentStopStartParams
import ru.belnolor.confirmation_prolong.navigation.ProlongConfirmationStartParams
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.restrictions.navigation.RestrictionsStartParams

/**
 * Destinations the car ride router can handle.
 */
sealed class CarRidePath {

    data object Root : CarRidePath()

    data class Restrictions(val payload: RestrictionsStartParams) : CarRidePath()

    /**
     * Finish carries the condition camera's start params, not a type named after finishing.
     */
    data class Finish(val payload: ConditionFlowCameraStartParams) : CarRidePath()

    data class ConstructorProlong(val payload: ProlongConstructorStartParams) : CarRidePath()

    data class ProlongConfirmation(val payload: ProlongConfirmationStartParams) : CarRidePath()

    data class RentStop(val payload: RentStopStartParams) : CarRidePath()

    data class AddParkingData(val payload: AddParkingStartParams) : CarRidePath()

    data class PayRentDebts(val payload: PayStartParams) : CarRidePath()

    /**
     * RentStopMap and RentPauseMap carry the same start params that the two map routers wrap in
     * their own Map cases.
     */
    data class RentStopMap(val payload: RentStopMapStartParams) : CarRidePath()

    data class RentPauseMap(val payload: RentPauseMapStartParams) : CarRidePath()
}
