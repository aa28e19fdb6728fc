/*
 * Turns the map screen payload into pin and address result UI data, and builds the action buttons.
 * Both mapPinData and mapResultData first reduce the payload to one RentStopMapStateScreen through
 * a fixed flag priority, then choose a visual for that state, so pin and result stay consistent
 * for the same payload. Strings and colors come from ResourceManager, and the three colors are
 * resolved lazily once and then reused. The select button is always built, while the skip slot
 * holds null when skipping is not allowed.
 */
package ru.belnolor.car.presentation.rent_stop_map.mapper

import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.car.presentation.choose_map.data.RentStopMapPinUIData
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapStateScreen
import ru.belnolor.car.presentation.rent_stop_map.RentStopMapViewPayload
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.asComponentText
import ru.belnolor.resources.R
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.asCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class RentStopMapUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder
) {

    /**
     * The same id is used for the widget, its button data and its ClickData.
     */
    fun getSelectButtonId(): String {
        return SELECT_BUTTON_ID
    }

    fun buildActionButtons(
        isParkingAvailable: Boolean,
        isParkingButtonEnabled: Boolean,
        isSkipCoordinatesAllowed: Boolean
    ): List<ActionButtonWidgetUiData?> {
        // The list always has two entries in a fixed order: select first, then skip, which is null
        // when skipping is disallowed.
        return listOf(
            selectButton(isParkingAvailable, isParkingButtonEnabled),
            skipButton(isSkipCoordinatesAllowed)
        )
    }

    fun getSkipButtonId(): String {
        return SKIP_BUTTON_ID
    }


    fun mapPinData(payload: RentStopMapViewPayload): RentStopMapPinUIData {
        // All three in-progress states share the same checking text pin; only Ok shows the plain
        // pin.
        return when (val screen = mapScreen(payload)) {
            is RentStopMapStateScreen.CheckingRestrictions,
            is RentStopMapStateScreen.ProcessingRentStopActions,
            RentStopMapStateScreen.Checking -> checkingPin()
            is RentStopMapStateScreen.Ok -> RentStopMapPinUIData.Pin
            RentStopMapStateScreen.NotAllowedByZoom -> notAllowedPin()
            is RentStopMapStateScreen.Error -> errorPin(screen.message)
        }
    }

    fun mapResultData(payload: RentStopMapViewPayload): AddressSelectResultUiData {
        // Restriction checking and action processing show the address with the fourth flag set,
        // unlike Ok; zoom denial and errors both fall back to the default string in style b.
        return when (val screen = mapScreen(payload)) {
            is RentStopMapStateScreen.CheckingRestrictions -> selectedAddressResult(screen.address)
            is RentStopMapStateScreen.ProcessingRentStopActions -> selectedAddressResult(screen.address)
            RentStopMapStateScreen.Checking -> checkingResult()
            is RentStopMapStateScreen.Ok -> okResult(screen.address)
            RentStopMapStateScreen.NotAllowedByZoom,
            is RentStopMapStateScreen.Error -> defaultResult()
        }
    }

    private fun mapScreen(payload: RentStopMapViewPayload): RentStopMapStateScreen {
        // A null address becomes an empty string, so address-carrying states never hold null.
        val address = payload.address.orEmpty()
        // The order of checks sets priority. For example, a payload with both isChecking and
        // hasError maps to Checking, and an error takes precedence over the zoom check.
        return when {
            payload.isCheckingRestrictions -> RentStopMapStateScreen.CheckingRestrictions(address)
            payload.isProcessingRentStopActions -> RentStopMapStateScreen.ProcessingRentStopActions(address)
            payload.isChecking -> RentStopMapStateScreen.Checking
            payload.hasError -> RentStopMapStateScreen.Error(payload.errorMessage)
            payload.isAllowedByZoom -> RentStopMapStateScreen.Ok(address)
            else -> RentStopMapStateScreen.NotAllowedByZoom
        }
    }

    /**
     * Lazy, so colors are read from resources on first use rather than at construction; the
     * getters below unwrap the cached values.
     */
    private val pinTextColorLazy = lazy { resourceManager.getColor(R.color.b) }
    private val errorPinTextColorLazy = lazy { resourceManager.getColor(R.color.c) }
    private val addressTextColorLazy = lazy { resourceManager.getColor(R.color.a) }
    private val pinTextColor get() = pinTextColorLazy.value
    private val errorPinTextColor get() = errorPinTextColorLazy.value
    private val addressTextColor get() = addressTextColorLazy.value

    private fun checkingPin(): RentStopMapPinUIData.Text {
        return RentStopMapPinUIData.Text(resourceManager.getString(R.string.E).asCharSequenceString, pinTextColor)
    }

    private fun notAllowedPin(): RentStopMapPinUIData.Text {
        return RentStopMapPinUIData.Text(resourceManager.getString(R.string.J).asCharSequenceString, pinTextColor)
    }

    private fun errorPin(message: String?): RentStopMapPinUIData.Text {
        // A null message falls back to a generic string resource; an empty message is shown as it
        // is.
        val text = (message ?: resourceManager.getString(R.string.D)).asCharSequenceString
        return RentStopMapPinUIData.Text(text, errorPinTextColor)
    }

    private fun checkingResult(): AddressSelectResultUiData {
        // Empty text with the third flag set, so no address is shown while checking.
        return AddressSelectResultUiData(CharSequenceString(), R.style.a, true, false)
    }

    private fun selectedAddressResult(address: String): AddressSelectResultUiData {
        val text = spannableBuilder.build(address, addressTextColor).asCharSequenceString
        return AddressSelectResultUiData(text, R.style.a, false, true)
    }

    private fun okResult(address: String): AddressSelectResultUiData {
        val text = spannableBuilder.build(address, addressTextColor).asCharSequenceString
        return AddressSelectResultUiData(text, R.style.a, false, false)
    }

    private fun defaultResult(): AddressSelectResultUiData {
        val text = resourceManager.getString(R.string.C).asCharSequenceString
        return AddressSelectResultUiData(text, R.style.b, false, false)
    }

    /**
     * available goes to ClickData, while statusSelectButtonAvailability goes to the button
     * content; the two are passed separately and may differ.
     */
    private fun selectButton(
        available: Boolean,
        statusSelectButtonAvailability: Boolean
    ): ActionButtonWidgetUiData {
        val data = PrimaryButtonUiData(
            getSelectButtonId(),
            PrimaryButtonData.Content(
                PrimaryButtonStyle.Primary,
                resourceManager.getString(R.string.G).asComponentText,
                resourceManager.getString(R.string.F).asComponentText,
                null,
                statusSelectButtonAvailability,
            ),
            padding = ComponentPadding.horizontalPadding,
            clickData = ClickData(getSelectButtonId(), available),
        )
        return ActionButtonWidgetUiData(
            getSelectButtonId(),
            data,
            0,
        )
    }

    private fun skipButton(skipCoordinatesAvailable: Boolean): ActionButtonWidgetUiData? {
        // Returning null keeps the skip slot in the list but leaves it empty.
        if (!skipCoordinatesAvailable) return null
        val data = SecondaryButtonMainUiData(
            getSkipButtonId(),
            SecondaryButtonMainData.Content(
                title = resourceManager.getString(R.string.I).asComponentText,
                description = resourceManager.getString(R.string.H).asComponentText,
                isCancelAllowed = true,
            ),
            padding = ComponentPadding.horizontalPadding,
            clickData = ClickData(getSkipButtonId()),
        )
        return ActionButtonWidgetUiData(
            getSkipButtonId(),
            data,
            0,
        )
    }

    /**
     * These ids are shared by the widget, its button data and its click data; the public getters
     * expose them to callers.
     */
    companion object {
        private const val SELECT_BUTTON_ID = "select"
        private const val SKIP_BUTTON_ID = "skip"
    }
}
