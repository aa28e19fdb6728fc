/*
 * Closed set of logout flow destinations, holding only the app root.
 */
package ru.belnolor.logout.navigation

sealed class LogoutPath {
    object AppRoot : LogoutPath()
}
