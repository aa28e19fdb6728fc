/*
 * Router contract typed to RentStopMapPath, whose implementations take each path through accept.
 */
package ru.belnolor.car.navigation.rent_stop_map

import ru.belnolor.core.navigation.Router

interface RentStopMapRouter : Router<RentStopMapPath>
