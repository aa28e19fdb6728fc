/*
 * Lists the screens the gas-station flow can go to, plus a close step.
 */
package ru.belnolor.gas_stations.navigation.router

sealed class GasStationPath {

    object GasStation : GasStationPath()

    object RefuelCard : GasStationPath()

    object Refueling : GasStationPath()

    object Close : GasStationPath()
}
