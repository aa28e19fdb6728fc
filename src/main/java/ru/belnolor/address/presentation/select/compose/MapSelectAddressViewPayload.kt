/*
 * Carries everything the mapper reads to build the screen: server content such as the header,
 * modules and buttons, the chosen destination and label, and the camera and loading flags.
 */
package ru.belnolor.address.presentation.select.compose

import ru.belnolor.address.domain.entity.MapAddressDestination
import ru.belnolor.address.domain.entity.MapAddressLabel
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea

/**
 * Camera position, zoom, area, readiness, padding, action context and zones are var and can change
 * in place on the same instance. The other values stay fixed after construction, and every
 * property is open so subclasses can override it.
 */
open class MapSelectAddressViewPayload(
    open val header: SheetHeader?,
    open val modules: List<SduiModule>?,
    open val buttons: List<SduiButton>?,
    open val destination: MapAddressDestination?,
    open val label: MapAddressLabel?,
    open val initialMapPosition: AddressSelectStartParams.MapPosition,
    open var centerCoordinates: LatLon,
    open var currentZoom: Float,
    open var currentMapArea: MapArea,
    open val isFirstRequest: Boolean,
    open val isDataLoading: Boolean,
    open val isOverlayProgressEnabled: Boolean,
    open var isMapCameraMoving: Boolean,
    open var isMapReady: Boolean = false,
    open var isMapReadyTimeAt: Long = 0L,
    open val processingActionId: ActionId?,
    open var currentActionContext: MapSelectAddressActionContext? = null,
    open val carId: Int? = null,
    open var mapPaddingTop: Int = 0,
    open var mapPaddingBottom: Int = 0,
    open val tariffId: String? = null,
    open val tariffTitle: String? = null,
    open var zones: Map<*, *>,
)
