/*
 * Holds the rent stop map screen's state in the shape MapSelectAddressViewPayload expects, adding
 * only polygons, which RentStopMapUiHandler.render reads to draw the rent stop zone.
 */
package ru.belnolor.car.presentation.rent_stop_map

import ru.belnolor.address.domain.entity.MapAddressDestination
import ru.belnolor.address.domain.entity.MapAddressLabel
import ru.belnolor.address.domain.entity.MapAddressPolygons
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.compose.MapSelectAddressActionContext
import ru.belnolor.address.presentation.select.compose.MapSelectAddressViewPayload
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea

/**
 * Most overridden properties are also passed to the base constructor. Most are var so the screen
 * can update them in place, while initialMapPosition, carId, the tariff fields and polygons are
 * fixed at creation. The defaults describe a fresh screen: zoom 19, centre and both map-area
 * corners at LatLon.zero, isFirstRequest true, nothing loading and no action in progress. A null
 * polygons, the default, makes render show the predefined rent stop polygon.
 */
class RentStopMapViewPayload(
    override var header: SheetHeader? = null,
    override var modules: List<SduiModule>? = null,
    override var buttons: List<SduiButton>? = null,
    override var destination: MapAddressDestination? = null,
    override var label: MapAddressLabel? = null,
    override val initialMapPosition: AddressSelectStartParams.MapPosition,
    override var centerCoordinates: LatLon = LatLon.zero,
    override var currentZoom: Float = 19f,
    override var currentMapArea: MapArea = MapArea(LatLon.zero, LatLon.zero),
    override var isFirstRequest: Boolean = true,
    override var isDataLoading: Boolean = false,
    override var isOverlayProgressEnabled: Boolean = false,
    override var isMapCameraMoving: Boolean = false,
    override var isMapReady: Boolean = false,
    override var processingActionId: ActionId? = null,
    override val carId: Int? = null,
    override val tariffId: String? = null,
    override val tariffTitle: String? = null,
    override var currentActionContext: MapSelectAddressActionContext? = null,
    override var zones: Map<*, *> = emptyMap<Any, Any>(),
    val polygons: MapAddressPolygons? = null
) : MapSelectAddressViewPayload(
    header = header,
    modules = modules,
    buttons = buttons,
    destination = destination,
    label = label,
    initialMapPosition = initialMapPosition,
    centerCoordinates = centerCoordinates,
    currentZoom = currentZoom,
    currentMapArea = currentMapArea,
    isFirstRequest = isFirstRequest,
    isDataLoading = isDataLoading,
    isOverlayProgressEnabled = isOverlayProgressEnabled,
    isMapCameraMoving = isMapCameraMoving,
    isMapReady = isMapReady,
    processingActionId = processingActionId,
    carId = carId,
    tariffId = tariffId,
    tariffTitle = tariffTitle,
    zones = zones
)
