/*
 * Single-action hook the router calls to open the app root.
 */
package ru.belnolor.logout.navigation.starters

interface AppRootFromLogoutStarter {

    fun run()
}
