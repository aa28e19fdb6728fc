/*
 * Router specialised to RentPauseMapPath values, which the implementation receives through accept.
 */
package ru.belnolor.car.navigation.rent_pause_map

import ru.belnolor.core.navigation.Router

interface RentPauseMapRouter : Router<RentPauseMapPath>
