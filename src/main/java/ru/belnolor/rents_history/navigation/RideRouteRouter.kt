/*
 * A Router fixed to RideRoutePath values, implemented by RideRouteRouterImpl.
 */
package ru.belnolor.rents_history.navigation

import ru.belnolor.core.navigation.Router

interface RideRouteRouter : Router<RideRoutePath>
