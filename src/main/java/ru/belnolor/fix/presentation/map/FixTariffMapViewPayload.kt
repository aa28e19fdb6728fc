/*
 * Holds the mutable state of the fix-tariff map screen. It carries the address-selection fields it
 * overrides and passes up to the base payload. It adds fix-tariff data: zone polygons,
 * confirmation and reservation JSON, booking info, a rent update error flag, bonus usage and a
 * changed payment method. The handler's render reads it and uses polygons to decide which zone to
 * draw.
 */
package ru.belnolor.fix.presentation.map

import kotlinx.serialization.json.JsonObject
import ru.belnolor.address.domain.entity.MapAddressDestination
import ru.belnolor.address.domain.entity.MapAddressLabel
import ru.belnolor.address.domain.entity.MapAddressPolygons
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.address.presentation.select.compose.MapSelectAddressActionContext
import ru.belnolor.address.presentation.select.compose.MapSelectAddressViewPayload
import ru.belnolor.bank_cards.domain.entity.PaymentMethodChangedData
import ru.belnolor.confirmation_booking.domain.entity.BookingInfo
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.fix.presentation.map.data.BonusUsageState
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea

/**
 * Only initialMapPosition, carId, tariffId and tariffTitle lack defaults, and they are vals. Every
 * other field is a var that starts at zoom 19, zero centre coordinates and map area, empty zones,
 * and isFirstRequest true. All other boolean flags start false.
 */
internal class FixTariffMapViewPayload(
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
    override val carId: Int?,
    override val tariffId: String?,
    override val tariffTitle: String?,
    override var currentActionContext: MapSelectAddressActionContext? = null,
    override var zones: Map<*, *> = emptyMap<Any, Any>(),
    var polygons: MapAddressPolygons? = null,
    var confirmationData: JsonObject? = null,
    var reservationData: JsonObject? = null,
    var bookingInfo: BookingInfo? = null,
    var hasRentUpdateError: Boolean = false,
    var bonusUsageState: BonusUsageState = BonusUsageState.Unspecified,
    var paymentMethodChangedData: PaymentMethodChangedData? = null,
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
        zones = zones,
    ) {

    // Recomputed on every read, so it follows later changes to bonusUsageState; Unspecified and
    // any state other than On give false.
    val isBonusUsageOn
        get() = bonusUsageState is BonusUsageState.On
}
