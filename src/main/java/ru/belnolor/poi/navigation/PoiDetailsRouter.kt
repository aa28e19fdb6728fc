/*
 * Router type that accepts details-screen paths, binding the generic router to them.
 */
package ru.belnolor.poi.navigation

import ru.belnolor.core.navigation.Router

interface PoiDetailsRouter : Router<PoiDetailsPath>
