/*
 * Binds the Router contract to CarRentPath, so implementations receive rent paths through accept.
 */
package ru.belnolor.car.navigation.rent

import ru.belnolor.core.navigation.Router

interface CarRentRouter : Router<CarRentPath>
