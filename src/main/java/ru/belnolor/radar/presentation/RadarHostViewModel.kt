/*
 * Opens the radar flow and turns off map interaction while the flow lives. On init it maps the
 * requested destination to a RadarPath and passes it to the coordinator. It then hides the cars
 * map controls and disables map clicks through the actions publisher, and onCleared publishes the
 * two opposite actions.
 */
package ru.belnolor.radar.presentation

import org.koin.android.annotation.KoinViewModel
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.util.coroutine.CoroutineRunner

@KoinViewModel
internal class RadarHostViewModel(
    private val params: RadarStartParams,
    private val coordinator: Coordinator<RadarPath>,
    private val carsMapActionsPublisher: CarsMapActionsPublisher,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    override fun onInit() {
        super.onInit()

        // Setup starts at Root, and Search goes straight to the search path.
        val path = when (params.destination) {
            is RadarStartParams.Destination.Setup -> RadarPath.Root
            is RadarStartParams.Destination.Search -> RadarPath.Search
        }
        coordinator.navigate(path)

        carsMapActionsPublisher.publishAction(
            CarsMapAction.SetControlsVisibility(
                controls = false
            )
        )
        carsMapActionsPublisher.publishAction(
            CarsMapAction.SetClicksEnabled(
                enabled = false
            )
        )
    }

    override fun onCleared() {
        super.onCleared()

        // Restores the same two map settings that onInit turned off, so the map responds again
        // once this view model is cleared.
        carsMapActionsPublisher.publishAction(CarsMapAction.SetControlsVisibility(true))
        carsMapActionsPublisher.publishAction(
            CarsMapAction.SetClicksEnabled(
                enabled = true
            )
        )
    }
}
