/*
 * Fixes the core Router's path type to CarsPath, giving the cars screens a typed router.
 */
package ru.belnolor.cars.navigation

import ru.belnolor.core.navigation.Router

interface CarsRouter : Router<CarsPath>
