/*
 * Router contract that accepts OverlayPath values and is implemented by OverlayRouterImpl.
 */
package ru.belnolor.cars.navigation

import ru.belnolor.core.navigation.Router

interface OverlayRouter : Router<OverlayPath>
