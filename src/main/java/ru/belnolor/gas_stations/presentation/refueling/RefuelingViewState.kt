/*
 * Refueling screen state: a loading flag and an optional item; null means there is no item to
 * show.
 */
package ru.belnolor.gas_stations.presentation.refueling

data class RefuelingViewState(
    val isLoading: Boolean,
    val refuelingUiItem: RefuelingUiItem?
) {
    data class RefuelingUiItem(
        val petrolType: String,
        val petrolAmount: Int,
        val cardPin: String,
        val isParked: Boolean
    )
}
