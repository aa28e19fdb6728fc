/*
 * Joins the settings and deny-screen logout contracts so one implementation serves both entry
 * points.
 */
package ru.belnolor.app.routing

import ru.belnolor.registration.navigation.starter.LogoutFromDenyStarter
import ru.belnolor.settings.navigation.starter.LogoutFromSettingsStarter

interface LogoutStarter : LogoutFromSettingsStarter, LogoutFromDenyStarter
