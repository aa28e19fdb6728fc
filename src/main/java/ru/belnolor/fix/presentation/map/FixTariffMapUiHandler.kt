/*
 * Drives the fix-tariff map screen on top of the address-selection handler. Render maps the
 * payload to screen data and draws the tariff zone on the map. The other methods turn view-model
 * requests into commands on fixCommands. Navigation commands carry start params built by the nav
 * params factory, and dialog data comes from the shared dialog mapper.
 */
package ru.belnolor.fix.presentation.map

import kotlinx.coroutines.flow.SharedFlow
import ru.belnolor.address.presentation.select.compose.MapSelectAddressViewPayload
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.address.presentation.select.compose.MapSelectAddressUiHandler
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.presentation.mapper.CommonDialogsUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.fix.navigation.FixTariffNavStartParamsFactory
import ru.belnolor.geo_zones.data.mapper.GeoJsonZoneMapper
import ru.belnolor.geo_zones.domain.entity.GeoZoneType
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.domain.object_ids.PolygonId
import ru.belnolor.map_new.presentation.mapper.GeoZonesMapper
import ru.belnolor.quiz_api.domain.entity.QuizDescription
import ru.belnolor.quiz_api.domain.entity.QuizErrorDescription
import ru.belnolor.restrictions.navigation.RestrictionsFlow

internal class FixTariffMapUiHandler(
    private val uiMapper: FixTariffUiMapper,
    private val navStartParamsFactory: FixTariffNavStartParamsFactory,
    private val commonDialogsUiMapper: CommonDialogsUiMapper,
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val toastManager: ToastManager,
    private val geoJsonZoneMapper: GeoJsonZoneMapper,
    private val mapZonesMapper: GeoZonesMapper,
    deliMapCommandPublisher: DeliMapCommandPublisher,
) : MapSelectAddressUiHandler<FixTariffMapViewPayload>(
        uiMapper,
        navStartParamsFactory,
        deliMapCommandPublisher,
    ) {

    /**
     * Commands are one-shot events; tryEmit does not suspend, so an emit the flow cannot take is
     * dropped, not queued. They travel apart from the address map's own commands (the base
     * `commands`), which MapAddressScreen collects.
     */
    private val mutableCommands = createEventSharedFlow<FixTariffMapCommands>()

    /**
     * Exposed read-only, so only this handler can emit fix-tariff commands.
     */
    val fixCommands: SharedFlow<FixTariffMapCommands> = mutableCommands.asSharedFlow()

    override fun goBack() {
        // Puts the default fix-tariff polygon back on the map before the base class handles back.
        showPolygon(PolygonId.FIX_TARIFF)
        super.goBack()
    }

    fun openAppSettings() {
        mutableCommands.tryEmit(FixTariffMapCommands.OpenAppSettings)
    }

    fun showGeoZonesInfo() {
        // Asks the screen to open the geo-zones info bottom sheet; the command names only which
        // sheet to open and carries no content.
        mutableCommands.tryEmit(FixTariffMapCommands.ShowModalBottomSheet(FixTariffMapCommands.ShowModalBottomSheet.BottomSheet.GeoZonesInfo))
    }

    fun openInsurance() {
        val params = navStartParamsFactory.createInsuranceParams()
        mutableCommands.tryEmit(FixTariffMapCommands.OpenInsurance(params))
    }

    fun openPaymentMethods() {
        val params = navStartParamsFactory.createPaymentMethodsParams()
        mutableCommands.tryEmit(FixTariffMapCommands.OpenPaymentMethods(params))
    }

    fun requestNotificationPermission() {
        mutableCommands.tryEmit(FixTariffMapCommands.RequestNotificationPermission)
    }

    override fun render(viewPayload: MapSelectAddressViewPayload) {
        // The cast requires the view model to pass a FixTariffMapViewPayload; any other
        // MapSelectAddressViewPayload throws ClassCastException here.
        val payload = viewPayload as FixTariffMapViewPayload
        updateScreen(uiMapper.buildScreenData(payload))

        // The elvis applies to the whole chain, so the default FIX_TARIFF polygon is drawn
        // whenever the chain yields null. This happens when polygons is null, when its geoJson is
        // null, or when mapZone gives null. For example, a payload still holding its default
        // polygons = null draws the tariff polygon instead of a server-supplied zone.
        payload.polygons?.geoJson
            ?.let { geoJson -> geoJsonZoneMapper.mapZone(GeoZoneType.FixTariff, geoJson) }
            ?.let { zone -> showGeoZone(mapZonesMapper.toZoneData(zone)) }
            ?: showPolygon(PolygonId.FIX_TARIFF)
    }

    fun showNotificationDialog(isAllowedForRequestNotifications: Boolean) {
        // The flag is passed through unchanged; the dialog mapper decides how the dialog differs
        // when a notification request is not allowed.
        val data = commonDialogsUiMapper.createNotificationsDialog(isAllowedForRequestNotifications)
        mutableCommands.tryEmit(FixTariffMapCommands.ShowDialog(data))
    }

    fun openQuiz(
        description: QuizDescription?,
        error: QuizErrorDescription,
    ) {
        // A possibly null quiz description and the error description both go to the factory, which
        // builds the quiz start params from them.
        val params = navStartParamsFactory.createQuizParams(description, error)
        mutableCommands.tryEmit(FixTariffMapCommands.OpenQuiz(params))
    }

    fun hideDialog() {
        mutableCommands.tryEmit(FixTariffMapCommands.HideDialog)
    }

    fun openRestrictions(flow: RestrictionsFlow) {
        val params = navStartParamsFactory.createRestrictionsParams(flow)
        mutableCommands.tryEmit(FixTariffMapCommands.OpenRestrictions(params))
    }

    /**
     * Unlike the other methods, this one does not emit a command: the toast is shown at once
     * through ToastManager.
     */
    fun showToast(toastUiBlock: ToastNotificationUiBlock) {
        val data = toastNotificationUiMapper.toUiData(toastUiBlock)
        toastManager.show(uiData = data)
    }
}
