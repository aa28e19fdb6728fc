/*
 * Router type for the rent-stop map flow, which accepts RentStopMapPath navigation values.
 */
package ru.belnolor.car.navigation.rent_stop_map.old

import ru.belnolor.core.navigation.Router

interface RentStopMapRouter : Router<RentStopMapPath>
