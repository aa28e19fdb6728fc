/*
 * Turns a rent-stop map payload into the pin, the address line and the action buttons shown on
 * that map screen. Both public mapping methods first collapse the payload into one
 * RentStopMapStateScreen through toScreenState, then switch on that state. So the pin and the
 * address always describe the same state for a given payload. The action ids exposed as properties
 * are the same constants placed into every button's widget id, button id and ClickData id. A click
 * handler can therefore compare incoming ids against skipActionId and selectActionId.
 */
package ru.belnolor.car.presentation.rent_stop_map.old.mapper

import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.car.presentation.rent_stop_map.old.RentStopMapStateScreen
import ru.belnolor.car.presentation.rent_stop_map.old.RentStopMapViewPayload
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.resources.R
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class OldRentStopMapUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
) {

    /**
     * Colors are read from resources on first use and then reused. pinColor tints the request and
     * zoom-attention pins, secondaryColor tints error pins, and highlightColor is applied to
     * address text.
     */
    private val pinColor by lazy { resourceManager.getInt(R.color.blue_dark_water) }
    private val secondaryColor by lazy { resourceManager.getInt(R.color.grey_advanced_active) }
    private val highlightColor by lazy { resourceManager.getInt(R.color.red_main) }

    /**
     * Callers read these to recognise which button a ClickData came from, without seeing the
     * private constants.
     */
    val skipActionId: String
        get() = SKIP_ACTION_ID
    val selectActionId: String
        get() = SELECT_ACTION_ID

    /**
     * The select button is always present and comes first. The skip button is added only when
     * skipping coordinates is allowed, so the list holds one or two items.
     */
    fun createActionButtons(
        isParkingAvailable: Boolean,
        isParkingButtonEnabled: Boolean,
        isSkipCoordinatesAllowed: Boolean,
    ): List<ActionButtonWidgetUiData> = listOfNotNull(
        createSelectButton(isParkingAvailable, isParkingButtonEnabled),
        createSkipButton(isSkipCoordinatesAllowed),
    )

    /**
     * All three loading states show the same request-message text pin. Only Ok shows the plain
     * pin.
     */
    fun toMapPinData(
        payload: RentStopMapViewPayload,
    ): ChooseMapPinUIData = when (val screen = payload.toScreenState()) {
        is RentStopMapStateScreen.CheckingRestrictions,
        is RentStopMapStateScreen.ProcessingRentStopActions,
        is RentStopMapStateScreen.Checking -> createEmptyPinText()
        is RentStopMapStateScreen.Ok -> ChooseMapPinUIData.Pin
        is RentStopMapStateScreen.NotAllowedByZoom -> createNotAllowedPin()
        is RentStopMapStateScreen.Error -> createMessagePin(screen.message)
    }

    /**
     * Error and NotAllowedByZoom fall into else and show the undefined-address text in the
     * secondary style. For example, a payload with hasError true and no loading flags gives the
     * default result.
     */
    fun toAddressResult(
        payload: RentStopMapViewPayload,
    ): AddressSelectResultUiData = when (val screen = payload.toScreenState()) {
        is RentStopMapStateScreen.Checking -> createEmptySelectResult()
        is RentStopMapStateScreen.CheckingRestrictions -> createHighlightedAddressResult(screen.address)
        is RentStopMapStateScreen.ProcessingRentStopActions -> createHighlightedAddressResult(screen.address)
        is RentStopMapStateScreen.Ok -> createOkAddressResult(screen.address)
        else -> createDefaultResult()
    }

    /**
     * A null message falls back to the generic parking-zone error string. The grey secondaryColor
     * sets error pins apart from the other text pins.
     */
    private fun createMessagePin(message: String?): ChooseMapPinUIData.Text = ChooseMapPinUIData.Text(
        text = (message ?: resourceManager.getString(R.string.common_parking_zone_error_message))
            .toCharSequenceString(),
        pinColor = secondaryColor,
    )

    private fun createEmptyPinText(): ChooseMapPinUIData.Text = ChooseMapPinUIData.Text(
        text = resourceManager.getString(R.string.common_parking_zone_request_message)
            .toCharSequenceString(),
        pinColor = pinColor,
    )

    /**
     * The address is empty and loading is true, so the address row shows progress while the
     * parking check runs.
     */
    private fun createEmptySelectResult(): AddressSelectResultUiData = AddressSelectResultUiData(
        address = CharSequenceString(),
        addressStyle = R.style.TextAppearance_DescriptionM_Primary,
        loading = true,
        isEnabledLockLoader = false,
    )

    private fun createNotAllowedPin(): ChooseMapPinUIData = ChooseMapPinUIData.Text(
        text = resourceManager.getString(R.string.common_advanced_message_attention)
            .toCharSequenceString(),
        pinColor = pinColor,
    )

    /**
     * This differs from createOkAddressResult only by enabling the lock loader, which is used
     * while restrictions or rent-stop actions are processing. A null address becomes an empty
     * string before styling.
     */
    private fun createHighlightedAddressResult(
        address: String?,
    ): AddressSelectResultUiData = AddressSelectResultUiData(
        address = spannableBuilder.applyStyles(address.orEmpty(), highlightColor).toCharSequenceString(),
        addressStyle = R.style.TextAppearance_DescriptionM_Primary,
        loading = false,
        isEnabledLockLoader = true,
    )

    private fun createOkAddressResult(
        address: String?,
    ): AddressSelectResultUiData = AddressSelectResultUiData(
        address = spannableBuilder.applyStyles(address.orEmpty(), highlightColor).toCharSequenceString(),
        addressStyle = R.style.TextAppearance_DescriptionM_Primary,
        loading = false,
        isEnabledLockLoader = false,
    )

    /**
     * The fallback text uses the Secondary text style, unlike the Primary style used for real
     * addresses.
     */
    private fun createDefaultResult(): AddressSelectResultUiData = AddressSelectResultUiData(
        address = resourceManager.getString(R.string.common_address_is_undefined)
            .toCharSequenceString(),
        addressStyle = R.style.TextAppearance_DescriptionM_Secondary,
        loading = false,
        isEnabledLockLoader = false,
    )

    /**
     * isParkingButtonEnabled only sets the button's enabled flag. isParkingAvailable travels
     * separately as the ClickData payload, so the click handler learns whether parking is
     * available even though the button state is decided elsewhere.
     */
    private fun createSelectButton(
        isParkingAvailable: Boolean,
        isParkingButtonEnabled: Boolean,
    ) = ActionButtonWidgetUiData(
        id = SELECT_ACTION_ID,
        buttonData = PrimaryButtonUiData(
            SELECT_ACTION_ID,
            primaryButtonData = PrimaryButtonData.Content(
                PrimaryButtonStyle.primaryStyle(),
                resourceManager.getString(R.string.common_rent_address).toComponentText(),
                resourceManager.getString(R.string.common_park_now).toComponentText(),
                null,
                isParkingButtonEnabled,
            ),
            padding = ComponentPadding.zeroPadding,
            clickData = ClickData(
                id = SELECT_ACTION_ID,
                payload = isParkingAvailable,
            ),
        ),
        0,
    )

    /**
     * Returning null here lets listOfNotNull in createActionButtons drop the skip button entirely.
     */
    private fun createSkipButton(
        skipCoordinatesAllowed: Boolean,
    ) = if (skipCoordinatesAllowed) {
        ActionButtonWidgetUiData(
            id = SKIP_ACTION_ID,
            buttonData = SecondaryButtonMainUiData(
                id = SKIP_ACTION_ID,
                secondaryButtonMainData = SecondaryButtonMainData.Content(
                    title = resourceManager.getString(R.string.common_rent_address_without_parking_zone)
                        .toComponentText(),
                    subtitle = resourceManager.getString(R.string.common_rent_will_be_without_allowed_zone)
                        .toComponentText(),
                    icon = null,
                    enabled = true,
                ),
                padding = ComponentPadding.zeroPadding,
                clickData = ClickData(id = SKIP_ACTION_ID),
            ),
            0,
        )
    } else {
        null
    }

    // Loading states take precedence over errors and zone checks
    private fun RentStopMapViewPayload.toScreenState(): RentStopMapStateScreen {
        // The branch order is significant. A payload with isParkingLoading and hasError both true
        // yields Checking, not Error. With no loading flags, no error, and isRentStopAllowedByZoom
        // false, it yields NotAllowedByZoom. A null address becomes an empty string in every state
        // that carries one.
        return when {
            isRestrictionLoading -> RentStopMapStateScreen.CheckingRestrictions(address.orEmpty())
            isLoadingRentActionsState -> RentStopMapStateScreen.ProcessingRentStopActions(
                address.orEmpty(),
            )

            isParkingLoading -> RentStopMapStateScreen.Checking
            hasError -> RentStopMapStateScreen.Error(errorMessage)
            !isRentStopAllowedByZoom -> RentStopMapStateScreen.NotAllowedByZoom
            else -> RentStopMapStateScreen.Ok(address.orEmpty())
        }
    }

    /**
     * Each constant is used as the widget id, the button id and the ClickData id. Changing one
     * value changes what callers match through the exposed id properties.
     */
    companion object {
        private const val SELECT_ACTION_ID = "select"
        private const val SKIP_ACTION_ID = "skip"
    }
}
