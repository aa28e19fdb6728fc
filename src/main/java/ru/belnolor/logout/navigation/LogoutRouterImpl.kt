/*
 * Maps each logout path to a starter call: the app root path runs the injected starter.
 */
package ru.belnolor.logout.navigation

import ru.belnolor.logout.navigation.starters.AppRootFromLogoutStarter

internal class LogoutRouterImpl(private val appRootFromLogoutStarter: AppRootFromLogoutStarter) : LogoutRouter {

    override fun accept(path: LogoutPath) {
        when (path) {
            is LogoutPath.AppRoot -> appRootFromLogoutStarter.run()
        }
    }
}
