/*
 * Turns a RentPauseMapViewPayload into the rent pause map's pin, its address result and the
 * parking action button. mapPin and mapResult both reduce the payload's flags to one
 * RentPauseMapStateScreen through toScreenState, then pick a builder for that state, so pin and
 * result are chosen by the same priority rules. Colours are resolved once per mapper instance and
 * shared by the builders, while the parking button is built on its own from two booleans.
 */
package ru.belnolor.car.presentation.rent_pause_map.mapper

import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.car.presentation.rent_pause_map.RentPauseMapStateScreen
import ru.belnolor.car.presentation.rent_pause_map.RentPauseMapViewPayload
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.resources.R
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

/**
 * Маппер для преобразования payload в UI данные экрана паузы аренды.
 */
class RentPauseMapUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder
) {
    /**
     * Resolved on first access and then reused: pinColor serves the checking and zoom-not-allowed
     * pins, errorColor only the error pin, addressColor the highlighted address in results.
     */
    private val pinColor: Int by lazy { resourceManager.getInt(R.color.pin_text) }
    private val errorColor: Int by lazy { resourceManager.getInt(R.color.pin_error_text) }
    private val addressColor: Int by lazy { resourceManager.getInt(R.color.address_highlight) }

    /**
     * The three loading states share one checking text pin, Ok shows the plain pin with no text,
     * and the zoom and error states show text pins, the error one in errorColor.
     */
    fun mapPin(payload: RentPauseMapViewPayload): ChooseMapPinUIData = when (val screen = payload.toScreenState()) {
        is RentPauseMapStateScreen.CheckingRestrictions,
        is RentPauseMapStateScreen.ProcessingRentPauseActions,
        is RentPauseMapStateScreen.Checking -> buildCheckingPin()
        is RentPauseMapStateScreen.Ok -> ChooseMapPinUIData.Pin
        is RentPauseMapStateScreen.NotAllowedByZoom -> buildNotAllowedPin()
        is RentPauseMapStateScreen.Error -> buildErrorPin(screen.message)
    }

    /**
     * Checking shows an empty address with the loader on, restriction and rent-action processing
     * show the highlighted address with the lock loader on, and Ok shows it with the lock loader
     * off. Error and NotAllowedByZoom reach the else branch and get the default hint text.
     */
    fun mapResult(payload: RentPauseMapViewPayload): AddressSelectResultUiData = when (val screen = payload.toScreenState()) {
        is RentPauseMapStateScreen.Checking -> buildCheckingResult()
        is RentPauseMapStateScreen.CheckingRestrictions -> buildRestrictionsResult(screen.address)
        is RentPauseMapStateScreen.ProcessingRentPauseActions -> buildRestrictionsResult(screen.address)
        is RentPauseMapStateScreen.Ok -> buildOkResult(screen.address)
        else -> buildDefaultResult()
    }

    /**
     * Returns the id that buildWidgets puts on the widget, the button and its click, so a click
     * can be matched to the parking button.
     */
    fun getParkingButtonId(): String = PARKING_BUTTON_ID

    fun buildWidgets(isParkingAvailable: Boolean, isParkingButtonEnabled: Boolean): List<ActionButtonWidgetUiData> =
        listOf(buildParkingButton(isParkingAvailable, isParkingButtonEnabled))

    /**
     * The order of checks is the priority, and an earlier flag wins over all later ones. For
     * example, with isRestrictionLoading and hasError both true the state is CheckingRestrictions,
     * so the pin shows the checking text, not the error. A null address becomes an empty string.
     */
    private fun RentPauseMapViewPayload.toScreenState(): RentPauseMapStateScreen = when {
        isRestrictionLoading -> RentPauseMapStateScreen.CheckingRestrictions(address.orEmpty())
        isLoadingRentActionsState -> RentPauseMapStateScreen.ProcessingRentPauseActions(address.orEmpty())
        isParkingLoading -> RentPauseMapStateScreen.Checking
        hasError -> RentPauseMapStateScreen.Error(errorMessage)
        !isRentPauseAllowedByZoom -> RentPauseMapStateScreen.NotAllowedByZoom
        else -> RentPauseMapStateScreen.Ok(address.orEmpty())
    }

    private fun buildCheckingPin(): ChooseMapPinUIData =
        ChooseMapPinUIData.Text(resourceManager.getString(R.string.rent_pause_map_checking).toCharSequenceString(), pinColor)

    private fun buildCheckingResult(): AddressSelectResultUiData = AddressSelectResultUiData(
        address = CharSequenceString(),
        addressStyle = R.style.address_text,
        loading = true,
        isEnabledLockLoader = false
    )

    /**
     * A null message falls back to the generic error string from resources.
     */
    private fun buildErrorPin(message: String?): ChooseMapPinUIData =
        ChooseMapPinUIData.Text(
            (message ?: resourceManager.getString(R.string.rent_pause_map_error))
                .toCharSequenceString(),
            errorColor
        )

    /**
     * Serves both restriction checking and rent-action processing, so the address stays visible
     * while the lock loader runs.
     */
    private fun buildRestrictionsResult(address: String): AddressSelectResultUiData = AddressSelectResultUiData(
        address = spannableBuilder.applyStyles(address, addressColor).toCharSequenceString(),
        addressStyle = R.style.address_text,
        loading = false,
        isEnabledLockLoader = true
    )

    private fun buildNotAllowedPin(): ChooseMapPinUIData =
        ChooseMapPinUIData.Text(
            resourceManager.getString(R.string.rent_pause_map_not_allowed_by_zoom).toCharSequenceString(),
            pinColor
        )

    private fun buildOkResult(address: String): AddressSelectResultUiData = AddressSelectResultUiData(
        address = spannableBuilder.applyStyles(address, addressColor).toCharSequenceString(),
        addressStyle = R.style.address_text,
        loading = false,
        isEnabledLockLoader = false
    )

    /**
     * Uses the secondary text style, unlike the address results.
     */
    private fun buildDefaultResult(): AddressSelectResultUiData = AddressSelectResultUiData(
        address = resourceManager.getString(R.string.rent_pause_map_default_result).toCharSequenceString(),
        addressStyle = R.style.address_text_secondary,
        loading = false,
        isEnabledLockLoader = false
    )

    /**
     * isParkingButtonEnabled only sets the button's enabled flag, while isParkingAvailable decides
     * whether clickData exists at all, so an enabled button can still carry no click.
     */
    private fun buildParkingButton(
        isParkingAvailable: Boolean,
        isParkingButtonEnabled: Boolean
    ): ActionButtonWidgetUiData = ActionButtonWidgetUiData(
        id = PARKING_BUTTON_ID,
        buttonData = PrimaryButtonUiData(
            PARKING_BUTTON_ID,
            primaryButtonData = PrimaryButtonData.Content(
                PrimaryButtonStyle.primaryStyle(),
                title = resourceManager.getString(R.string.rent_pause_map_park_button).toComponentText(),
                subtitle = resourceManager.getString(R.string.rent_pause_map_park_button_description).toComponentText(),
                null,
                enabled = isParkingButtonEnabled
            ),
            padding = ComponentPadding.zeroPadding,
            // Without parking here the button carries no click.
            clickData = ClickData(id = PARKING_BUTTON_ID).takeIf { isParkingAvailable }
        ),
        0
    )

    companion object {
        private const val PARKING_BUTTON_ID = "carPark"
    }
}
