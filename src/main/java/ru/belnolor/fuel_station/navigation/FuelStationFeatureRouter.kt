package ru.belnolor.fuel_station.navigation

/**
 * Opens the fuel stations map from other features.
 */
interface FuelStationFeatureRouter {

    fun openFuelStation()
}
