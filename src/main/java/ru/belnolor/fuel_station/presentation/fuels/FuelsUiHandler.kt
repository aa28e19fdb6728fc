/*
 * Keeps the fuels screen's UI state and one-off commands, and sends map actions to the map command
 * publisher. The state starts as loading with no stations. showStations replaces the whole state,
 * while showError only turns the loader off, keeping the stations, and then emits an error command
 * built by FuelsUiMapper. The map methods publish commands and never touch the state.
 */
package ru.belnolor.fuel_station.presentation.fuels

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayoutUiData
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.ShowMarkersCommand
import ru.belnolor.map_new.domain.commands.ZoomInCommand
import ru.belnolor.map_new.domain.commands.ZoomOutCommand
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.domain.object_ids.MarkerId

class FuelsUiHandler(
    private val mapper: FuelsUiMapper,
    private val commandPublisher: DeliMapCommandPublisher,
) : UiHandler<FuelsLayoutUiData, FuelsCommands> {

    /**
     * The starting value shows the loader with an empty list until showStations or showError runs.
     */
    private val mutableState = MutableStateFlow<FuelsLayoutUiData>(FuelsLayoutUiData.Data(listOf(), true))
    override val uiState: StateFlow<FuelsLayoutUiData> = mutableState.asStateFlow()

    private val mutableCommands = createEventSharedFlow<FuelsCommands>()
    override val commands = mutableCommands.asSharedFlow()

    fun exit() {
        // tryEmit does not suspend, so this can be called from code outside a coroutine.
        mutableCommands.tryEmit(FuelsCommands.Exit)
    }

    /**
     * The one point is wrapped in a list and the move is animated; with no zoom given it uses 15.
     */
    fun moveMap(coordinates: DGisCoordinates, zoom: Float = 15F) {
        commandPublisher.publish(
            MoveMapCommand(
                coordinates = listOf(coordinates),
                animate = true,
                zoom = zoom,
            ),
        )
    }

    fun showMarkers(options: DGisMarkers.Options) {
        commandPublisher.publish(
            ShowMarkersCommand(
                id = MarkerId.CARS,
                options = listOf(options),
            ),
        )
    }

    fun showStations(stations: List<Any>) {
        // This replaces any current state, including one that is not Data, and always hides the
        // loader.
        mutableState.update {
            FuelsLayoutUiData.Data(
                stations = stations,
                isShowLoader = false,
            )
        }
    }

    fun showError(error: Throwable) {
        // Only the loader flag changes, so a list already on screen stays visible under the error.
        mutableState.updateAs {
            copy(isShowLoader = false)
        }

        mutableCommands.tryEmit(FuelsCommands.ShowError(mapper.mapError(error)))
    }

    // Updates the state only while it holds Data; other states are left untouched.
    private fun MutableStateFlow<FuelsLayoutUiData>.updateAs(
        block: FuelsLayoutUiData.Data.() -> FuelsLayoutUiData.Data?,
    ) {
        // If block returns null, the state stays the same.
        update { (it as? FuelsLayoutUiData.Data)?.block() ?: it }
    }

    fun zoomIn() {
        commandPublisher.publish(ZoomInCommand())
    }

    fun zoomOut() {
        commandPublisher.publish(ZoomOutCommand())
    }
}
