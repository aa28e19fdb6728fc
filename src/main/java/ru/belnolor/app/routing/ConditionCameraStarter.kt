/*
 * Combines the car ride and rent stop map condition camera contracts, so one implementation serves
 * both.
 */
package ru.belnolor.app.routing

import ru.belnolor.car.navigation.rent_stop_map.old.builder.ConditionCameraFromRentStopMapStarter
import ru.belnolor.car.navigation.ride.starter.ConditionCameraFromCarRideStarter

interface ConditionCameraStarter : ConditionCameraFromCarRideStarter, ConditionCameraFromRentStopMapStarter
