/*
 * Router type for the car ride flow, which accepts CarRidePath values.
 */
package ru.belnolor.car.navigation.ride

import ru.belnolor.core.navigation.Router

interface CarRideRouter : Router<CarRidePath>
