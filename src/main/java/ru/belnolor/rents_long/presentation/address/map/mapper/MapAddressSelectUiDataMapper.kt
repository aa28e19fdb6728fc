package ru.belnolor.rents_long.presentation.address.map.mapper

import ru.belnolor.address.presentation.select.data.AddressSelectMapState
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.address.data.MapPinUIData
import ru.belnolor.rents_long.ui.address.map.stub.MapAddressSelectLoaderUiData
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryAddressInfo
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Maps address information and select map state to UI data models for the map address selection screen.
 * It handles mapping to display information like pin state, loading status, toolbar content and button visibility.
 */
class MapAddressSelectUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder
) {

    /**
     * Empty companion object, kept so extensions can be declared on the mapper's companion.
     */
    companion object

    /**
     * Resolved once on first use and reused for every address title span.
     */
    private val mainColor by lazy {
        resourceManager.getInt(R.color.map_address_title)
    }

    /**
     * Creates a list with loading placeholder.
     *
     * @param isLoadingData Loading status.
     * @return List with placeholder, if is loading.
     */
    fun createLoaderList(isLoadingData: Boolean): List<UiData> {
        // The loader is a single object, so every loading list holds the same instance.
        return if (isLoadingData) listOf(MapAddressSelectLoaderUiData) else emptyList()
    }

    /**
     * Creates pin-like UI data model for the map center, based on loading status, data availability and zoom validity.
     *
     * @param mapState Current map state, see [AddressSelectMapState].
     * @param isLoadingData Loading status.
     * @param isZoomValid Whether the current zoom level is valid.
     * @param deliveryAddressInfo Address data.
     * @return [MapPinUIData].
     */
    fun createPin(
        mapState: AddressSelectMapState,
        isLoadingData: Boolean,
        isZoomValid: Boolean,
        deliveryAddressInfo: DeliveryAddressInfo?
    ): MapPinUIData {
        // Branch order sets precedence: loading or a moving map wins over zoom, and zoom wins over
        // any address result.
        return when {
            // While the camera moves, any address info is stale, so only the loader is shown.
            isLoadingData || mapState is AddressSelectMapState.Moving -> MapPinUIData.Loader
            // An invalid zoom hides even a found address or an error message.
            !isZoomValid -> MapPinUIData.Text(
                text = resourceManager.getString(R.string.map_address_select_pin_invalid_zoom),
                textStyle = MapPinUIData.Text.Style.Information
            )
            // Found details show a fixed hint rather than the address itself, which goes to the
            // result text.
            deliveryAddressInfo is DeliveryAddressInfo.Details -> {
                MapPinUIData.Text(
                    text = resourceManager.getString(R.string.map_address_select_pin_details),
                    textStyle = MapPinUIData.Text.Style.Information
                )
            }

            // The error text comes from the address info itself, not from resources.
            deliveryAddressInfo is DeliveryAddressInfo.NotFound -> MapPinUIData.Text(
                text = deliveryAddressInfo.message,
                textStyle = MapPinUIData.Text.Style.Error
            )

            else -> MapPinUIData.Empty
        }
    }

    /**
     * Creates the primary result message UI data, indicating the selected address or lack thereof.
     *
     * @param deliveryAddressInfo Optional address data.
     * @return [AddressSelectResultUiData] representing the result message.
     */
    fun createResult(deliveryAddressInfo: DeliveryAddressInfo?): AddressSelectResultUiData {
        // Null and NotFound share the empty-result text; loading is always false here because
        // loading is shown by the pin and toolbar.
        return when {
            deliveryAddressInfo == null ||
                deliveryAddressInfo is DeliveryAddressInfo.NotFound -> AddressSelectResultUiData(
                address = resourceManager.getString(R.string.map_address_select_result_empty).toCharSequenceString(),
                addressStyle = R.style.map_address_result_text,
                loading = false
            )

            // The title address is styled with the cached main colour before being wrapped as a
            // char sequence.
            deliveryAddressInfo is DeliveryAddressInfo.Details -> AddressSelectResultUiData(
                address = spannableBuilder.applyStyles(
                    text = deliveryAddressInfo.titleAddress,
                    color = mainColor
                ).toCharSequenceString(),
                addressStyle = R.style.map_address_result_text,
                loading = false
            )

            else -> AddressSelectResultUiData(
                address = CharSequenceString(),
                addressStyle = R.style.map_address_result_text,
                loading = false
            )
        }
    }

    /**
     * Creates the main toolbar UI data for the map address selection screen.
     * It configures the title, subtitle, and loading state based on whether data is being fetched
     * and whether a valid address was found.
     *
     * @param isLoadingData `true` if the address data is currently being loaded, `false` otherwise.
     * @param deliveryAddressInfo The result of the address search.
     * @return A [ToolbarUiData] instance configured for the current state.
     */
    fun createToolbar(
        isLoadingData: Boolean,
        deliveryAddressInfo: DeliveryAddressInfo?
    ): ToolbarUiData {
        // Loading takes priority, so a stale NotFound never shows its titles while a new lookup
        // runs.
        return when {
            isLoadingData -> ToolbarUiData(
                titleStub = true,
                subTitleStub = true
            )

            // Any info other than NotFound, including Details, falls through to the default
            // titles.
            deliveryAddressInfo is DeliveryAddressInfo.NotFound -> ToolbarUiData(
                title = resourceManager.getString(R.string.map_address_select_not_found_title).toCharSequenceString(),
                subTitle = resourceManager.getString(R.string.map_address_select_not_found_subtitle).toCharSequenceString()
            )

            else -> ToolbarUiData(
                title = resourceManager.getString(R.string.map_address_select_title).toCharSequenceString(),
                subTitle = resourceManager.getString(R.string.map_address_select_subtitle).toCharSequenceString()
            )
        }
    }

    /**
     * Creates a list containing the action button.
     *
     * @param deliveryAddressInfo Current address data.
     * @return If address details are found, a list containing the primary action button.
     * If no address is found, a list containing a secondary button.
     * Otherwise, returns an empty list.
     */
    fun createActionButtons(deliveryAddressInfo: DeliveryAddressInfo?): List<UiData> {
        // The same action label is used by both button kinds.
        val action = resourceManager.getString(R.string.map_address_select_action)
        // Only NotFound and Details produce a button; any other info gives no actions.
        return when (deliveryAddressInfo) {
            is DeliveryAddressInfo.NotFound -> {
                // The same id is used for the list item and the click, so a click handler matches
                // on this string.
                val actionId = "action_booking_long_rents_not_found"
                val buttonData = SecondaryButtonMainUiData(
                    id = actionId,
                    secondaryButtonMainData = SecondaryButtonMainData.Content(
                        title = action.toComponentText(),
                    ),
                    padding = ComponentPadding.createAllPadding(),
                    clickData = ClickData(id = actionId)
                )
                // The third argument is passed positionally as 0 for both button kinds.
                val widgetUiData = ActionButtonWidgetUiData(
                    id = actionId,
                    buttonData = buttonData,
                    sidePadding = 0
                )
                listOf(widgetUiData)
            }

            is DeliveryAddressInfo.Details -> {
                // A separate id from the not-found action lets the click handler tell the two
                // cases apart.
                val actionId = "action_booking_long_rents"
                // The label joins action and price with a middle dot, for example "Action · 1000"
                // when price is 1000.
                val buttonData = PrimaryButtonUiData(
                    id = actionId,
                    primaryButtonData = PrimaryButtonData.Content(
                        title = "$action · ${deliveryAddressInfo.price}".toComponentText(),
                        style = PrimaryButtonStyle.largeStyle,
                        subtitle = resourceManager
                            .getString(R.string.map_address_select_action_info)
                            .toComponentText()
                    ),
                    padding = ComponentPadding.createAllPadding(),
                    clickData = ClickData(actionId)
                )
                val widgetUiData = ActionButtonWidgetUiData(
                    id = actionId,
                    buttonData = buttonData,
                    sidePadding = 0
                )
                listOf(widgetUiData)
            }

            else -> emptyList()
        }
    }
}
