package ru.belnolor.app.routing

import ru.belnolor.deeplink.navigation.starter.PromocodeFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.PromocodeFromMainStarter
import ru.belnolor.registration.navigation.starter.PromocodeFromRegistrationStarter

/**
 * Merges the per-module starter contracts so one implementation can serve main, registration and
 * deeplink.
 */
internal interface PromocodeStarter :
    PromocodeFromMainStarter,
    PromocodeFromRegistrationStarter,
    PromocodeFromDeeplinkStarter
