/*
 * Combines the car-rent and deeplink entry points to the problems review screen into one type.
 */
package ru.belnolor.app.routing

import ru.belnolor.car.navigation.rent.starter.ProblemsFromCarRentStarter
import ru.belnolor.deeplink.navigation.starter.ProblemsFromDeeplinkStarter

interface ProblemsStarter : ProblemsFromCarRentStarter, ProblemsFromDeeplinkStarter
