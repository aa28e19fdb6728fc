/*
 * Router contract that accepts RentPath values and is implemented by RentRouterImpl.
 */
package ru.belnolor.cars.navigation

import ru.belnolor.core.navigation.Router

interface RentRouter : Router<RentPath>
