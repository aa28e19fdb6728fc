/*
 * Merges the logout, error-interceptor and registration app-root contracts so that one
 * implementation serves all three.
 */
package ru.belnolor.app.routing

import ru.belnolor.logout.navigation.starters.AppRootFromLogoutStarter
import ru.belnolor.registration.navigation.starter.AppRootFromRegistrationStarter

interface AppRootStarter : AppRootFromLogoutStarter, AppRootFromErrorInterceptorStarter, AppRootFromRegistrationStarter
