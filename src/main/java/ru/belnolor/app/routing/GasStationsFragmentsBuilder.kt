/*
 * Exposes the cars feature's gas stations fragment builder contract as an app routing interface.
 */
package ru.belnolor.app.routing

import ru.belnolor.cars.navigation.builder.GasStationsFromCarsBuilder

interface GasStationsFragmentsBuilder : GasStationsFromCarsBuilder
