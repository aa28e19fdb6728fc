/*
 * Router contract whose paths are restricted to the TransitZonesPath destinations.
 */
package ru.belnolor.transit.navigation

import ru.belnolor.core.navigation.Router

interface TransitZonesRouter : Router<TransitZonesPath>
