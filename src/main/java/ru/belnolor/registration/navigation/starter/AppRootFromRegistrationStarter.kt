/*
 * Starts the app root. The call takes no arguments and returns nothing.
 */
package ru.belnolor.registration.navigation.starter

interface AppRootFromRegistrationStarter {
    fun run()
}
