/*
 * Combines the bonus starter contracts of the main, registration, deeplink and cars features into
 * one interface.
 */
package ru.belnolor.app.routing

import ru.belnolor.cars.navigation.starter.BonusFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.BonusFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.BonusFromMainStarter
import ru.belnolor.registration.navigation.starter.BonusFromRegistrationStarter

interface BonusStarter : BonusFromMainStarter, BonusFromRegistrationStarter, BonusFromDeeplinkStarter, BonusFromCarsStarter
