/*
 * Narrows the generic Router contract so it accepts only RadarPath destinations.
 */
package ru.belnolor.radar.navigation

import ru.belnolor.core.navigation.Router

interface RadarRouter : Router<RadarPath>
