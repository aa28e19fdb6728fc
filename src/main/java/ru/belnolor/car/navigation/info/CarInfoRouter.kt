/*
 * Declares the router type for CarInfoPath values, implemented by CarInfoRouterImpl.
 */
package ru.belnolor.car.navigation.info

import ru.belnolor.core.navigation.Router

interface CarInfoRouter : Router<CarInfoPath>
