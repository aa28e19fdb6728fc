/*
 * Contract that launches the feature for a given start type.
 */
package ru.belnolor.fos_api.navigation

interface FosStarter {
    fun start(startType: FosStartType)
}
