/*
 * Declares the factories for refuelling analytics events; each returns a built AnalyticEvent to
 * the caller.
 */
package ru.belnolor.gas_stations.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface RefuelEvents {
    fun carRentFindGasLatteButton(): AnalyticEvent

    /**
     * Takes the distance as text, and the implementation strips its spaces.
     */
    fun gasStationSelected(distanse: String): AnalyticEvent

    fun paymentAndRefueling(): AnalyticEvent

    fun paymentAndRefuelCancelButton(): AnalyticEvent

    fun fuelCardNotFoundButton(): AnalyticEvent

    fun refueledButton(): AnalyticEvent

    fun carRentFindGasButton(): AnalyticEvent

    fun fuelCard(): AnalyticEvent

}
