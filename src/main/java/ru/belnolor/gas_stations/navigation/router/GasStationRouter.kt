/*
 * Ties the generic core router to the gas-station paths.
 */
package ru.belnolor.gas_stations.navigation.router

import ru.belnolor.core.navigation.Router

interface GasStationRouter : Router<GasStationPath>
