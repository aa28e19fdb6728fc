/*
 * Contract exposing one navigation action that starts the offline-mode BLE screen.
 */
package ru.belnolor.offline_mode.navigation

interface OfflineModeFeatureRouter {
    fun openBleActivity()
}
