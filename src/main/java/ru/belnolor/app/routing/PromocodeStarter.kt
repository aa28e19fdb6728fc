package ru.belnolor.app.routing

import ru.belnolor.cars.navigation.starter.PromocodeFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.PromocodeFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.PromocodeFromMainStarter
import ru.belnolor.registration.navigation.starter.PromocodeFromRegistrationStarter

/**
 * Merges the four per-module starter contracts so one implementation can serve main, registration,
 * deeplink and cars.
 */
internal interface PromocodeStarter :
    PromocodeFromMainStarter,
    PromocodeFromRegistrationStarter,
    PromocodeFromDeeplinkStarter,
    PromocodeFromCarsStarter
