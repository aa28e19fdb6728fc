/*
 * Picks the first screen of the gas station flow once, on init, from the current rent's state.
 * OnWay opens the gas station screen and InProgress opens refueling. Any other state closes the
 * flow.
 */
package ru.belnolor.gas_stations.presentation.host

import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.CoroutineRunner

/**
 * ViewModel для экрана заправки
 * Определяет логику открытия экрана
 */
class GasStationHostViewModel(
    private val coordinator: Coordinator<GasStationPath>,
    private val rentObserver: RentObserver,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * A null rent or a null state falls through to else, so the coordinator closes the flow.
     */
    private fun navigateByRentState() = when (rentObserver.getCurrentRent()?.state) {
        is RentState.Refuel.OnWay -> {
            coordinator.navigate(GasStationPath.GasStation)
        }
        is RentState.Refuel.InProgress -> {
            coordinator.navigate(GasStationPath.Refueling)
        }
        else -> {
            coordinator.navigate(GasStationPath.Close)
        }
    }

    override fun onInit() {
        navigateByRentState()
    }
}
