/*
 * Drives the rent stop map screen on top of the shared address-select handler. render takes each
 * payload, pushes screen data built by RentStopMapUiMapper and redraws the rent stop zone. The
 * navigation methods build start params through RentStopMapNavStartParamsFactory and send them as
 * RentStopMapCommands on stopCommands, a flow kept apart from the base handler's commands. Toasts
 * skip the flow and go straight to ToastManager.
 */
package ru.belnolor.car.presentation.rent_stop_map

import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.address.presentation.select.compose.MapSelectAddressUiHandler
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapNavStartParamsFactory
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.address.presentation.select.compose.MapSelectAddressViewPayload
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapper
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.restrictions.navigation.RestrictionsFlow

internal class RentStopMapUiHandler(
    private val uiMapper: RentStopMapUiMapper,
    private val navStartParamsFactory: RentStopMapNavStartParamsFactory,
    private val toastManager: ToastManager,
    private val geoJsonZoneMapper: GeoJsonZoneMapper,
    private val mapZonesMapper: GeoZonesMapper,
    deliMapCommandPublisher: DeliMapCommandPublisher
) : MapSelectAddressUiHandler<RentStopMapViewPayload>(
    uiMapper = uiMapper,
    navStartParamsFactory = navStartParamsFactory,
    commandPublisher = deliMapCommandPublisher
) {

    /**
     * Private event flow behind stopCommands; the emitters use tryEmit, which does not suspend, so
     * the navigation methods can be called outside coroutines.
     */
    private val commandFlow = createEventSharedFlow<RentStopMapCommands>()

    /** The rent stop's own commands, apart from the address map's (the base `commands`). */
    val stopCommands = commandFlow.asSharedFlow()

    override fun render(viewPayload: MapSelectAddressViewPayload) {
        // The base payload is cast to the rent stop payload, so any other payload type makes
        // render throw ClassCastException.
        val viewPayload = viewPayload as RentStopMapViewPayload
        updateScreen(uiMapper.buildScreenData(viewPayload))
        // A GeoJSON polygon from the payload is drawn as a RentStop geo zone; without one, the
        // predefined RENT_STOP_MAP polygon is shown instead, on every render.
        val geoJsonPolygon = viewPayload.polygons?.geoJson
        if (geoJsonPolygon != null) {
            val zone = geoJsonZoneMapper.mapZone(GeoZoneType.RentStop, geoJsonPolygon)
            showGeoZone(mapZonesMapper.toZoneData(zone))
        } else {
            showPolygon(PolygonId.RENT_STOP_MAP)
        }
    }

    /**
     * Like the three methods below, builds start params from its argument and emits the matching
     * command; the Boolean result of tryEmit is not checked.
     */
    fun openCamera(cameraData: RentCameraData) {
        val startParams = navStartParamsFactory.createCameraStartParams(cameraData)
        commandFlow.tryEmit(RentStopMapCommands.OpenCamera(startParams))
    }

    fun showAddParkingDialog(dialogData: SerializedField) {
        val startParams = navStartParamsFactory.createAddParkingStartParams(dialogData)
        commandFlow.tryEmit(RentStopMapCommands.ShowDialogAddParkingData(startParams))
    }

    fun openDetails(tripId: String) {
        val startParams = navStartParamsFactory.createDetailsStartParams(tripId)
        commandFlow.tryEmit(RentStopMapCommands.OpenDetails(startParams))
    }

    fun openRestrictions(restrictionsStartParams: RestrictionsFlow) {
        val startParams = navStartParamsFactory.createRestrictionsStartParams(restrictionsStartParams)
        commandFlow.tryEmit(RentStopMapCommands.OpenRestrictions(startParams))
    }

    /**
     * Maps the server-driven toast and shows it at once, without passing through stopCommands.
     */
    fun showToast(uiBlock: SduiToast) {
        val toastData = uiMapper.mapToast(uiBlock)
        toastManager.show(toastData)
    }
}
