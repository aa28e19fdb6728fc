/*
 * Holds the map address screen's UI state and turns screen actions into two kinds of output. One
 * kind is one-shot commands for the screen, sent on an event shared flow. The other is map
 * commands such as camera moves, padding and polygons, handed to the command publisher. The state
 * starts from the mapper's initial data, and only subclasses replace it through updateScreen after
 * building new data in render. tryEmit never suspends, so whether an event is kept when nobody
 * collects depends on the buffer that createEventSharedFlow sets up.
 */
package ru.belnolor.address.presentation.select.compose

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.belnolor.address.navigation.MapNavStartParamsFactory
import ru.belnolor.address.ui.select.compose.map.MapScreenUiData
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.map_new.domain.commands.MoveMapCommand
import ru.belnolor.map_new.domain.commands.SetPaddingCommand
import ru.belnolor.map_new.domain.commands.ShowPolygonsCommand
import ru.belnolor.map_new.domain.entity.GeoZoneData
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.domain.object_ids.PolygonId

abstract class MapSelectAddressUiHandler<ViewPayload : MapSelectAddressViewPayload>(
    private val uiMapper: MapSelectAddressUiMapper<ViewPayload>,
    private val navStartParamsFactory: MapNavStartParamsFactory,
    private val commandPublisher: DeliMapCommandPublisher,
) {
    /**
     * Built once at construction, so the subclass mapper's placeholder-text getters run while this
     * handler is being created.
     */
    private val uiData = uiMapper.buildInitialScreenData()
    private val mutableState = MutableStateFlow(uiData)
    private val mutableCommands = createEventSharedFlow<MapSelectAddressCommands>()

    val state = mutableState.asStateFlow()
    val commands = mutableCommands.asSharedFlow()

    abstract fun render(viewPayload: MapSelectAddressViewPayload)

    open fun goBack() {
        mutableCommands.tryEmit(MapSelectAddressCommands.Back)
    }

    fun showPolygon(id: PolygonId) {
        // Sends no polygon data with the id, unlike showGeoZone, which passes the zone's own
        // polygons.
        val command = ShowPolygonsCommand(id, emptyList())
        commandPublisher.publish(command)
    }

    /**
     * With no zoom given, the camera moves with animation to zoom 15; the single point is wrapped
     * in a list because the command takes several coordinates.
     */
    fun moveToLocation(coordinates: DGisCoordinates, zoom: Float = 15f) {
        val command = MoveMapCommand(
            coordinates = listOf(coordinates),
            animate = true,
            zoom = zoom,
        )
        commandPublisher.publish(command)
    }

    fun openSearch(carId: Int?, tariffId: String?, tariffTitle: String?) {
        val params = navStartParamsFactory.createSearchParams(carId, tariffId, tariffTitle)
        mutableCommands.tryEmit(MapSelectAddressCommands.OpenSearch(params))
    }

    fun requestLocationPermission() {
        mutableCommands.tryEmit(MapSelectAddressCommands.RequestLocationPermission)
    }

    fun setPadding(topPadding: Int, bottomPadding: Int) {
        val command = SetPaddingCommand(
            top = topPadding,
            bottom = bottomPadding,
        )
        commandPublisher.publish(command)
    }

    fun showError(error: Throwable) {
        val errorUi = uiMapper.mapError(error)
        mutableCommands.tryEmit(MapSelectAddressCommands.ShowError(errorUi))
    }

    fun showGeoPermissionsDeniedAlert() {
        mutableCommands.tryEmit(MapSelectAddressCommands.ShowGeoPermissionsDeniedAlert)
    }

    fun showLocationDeniedAlert() {
        mutableCommands.tryEmit(MapSelectAddressCommands.ShowLocationDeniedAlert)
    }

    /**
     * Replaces the whole state value; StateFlow drops a value equal to the current one, so
     * collectors see no update in that case.
     */
    protected fun updateScreen(uiData: MapScreenUiData) {
        mutableState.value = uiData
    }

    fun showGeoZone(geoZoneData: GeoZoneData) {
        val command = ShowPolygonsCommand(geoZoneData.id, geoZoneData.polygonsData)
        commandPublisher.publish(command)
    }
}
