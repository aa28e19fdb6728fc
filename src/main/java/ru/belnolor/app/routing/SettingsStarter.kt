/*
 * Merges the registration, main-screen and deeplink routes to settings into a single contract for
 * one implementation.
 */
package ru.belnolor.app.routing

import ru.belnolor.deeplink.navigation.starter.SettingsFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.SettingsFromMainStarter
import ru.belnolor.registration.navigation.starter.SettingsFromRegistrationStarter

interface SettingsStarter : SettingsFromRegistrationStarter, SettingsFromMainStarter,
    SettingsFromDeeplinkStarter
