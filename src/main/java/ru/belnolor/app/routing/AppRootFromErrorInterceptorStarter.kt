/*
 * Declares a parameterless run action. AppRootStarterImpl implements it by erasing app data and
 * restarting.
 */
package ru.belnolor.app.routing

interface AppRootFromErrorInterceptorStarter {
    fun run()
}
