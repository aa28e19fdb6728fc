/*
 * Builds the map screen's UiData from a view payload: the search address bar, the pin label, the
 * bottom sheet and the overlay progress flag. Subclasses supply the placeholder texts and may
 * change sheet enabling and module mapping. Each part checks the loading, first-request and
 * camera-moving flags before showing any content, so a moving camera or a pending load never shows
 * the previous address or sheet.
 */
package ru.belnolor.address.presentation.select.compose

import ru.belnolor.address.ui.select.compose.address.MapAddressUiData
import ru.belnolor.address.ui.select.compose.bottom_sheet.MapBottomSheetUiData
import ru.belnolor.address.ui.select.compose.map.MapScreenUiData
import ru.belnolor.address.ui.select.compose.pin.PinChooserLocationUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction

abstract class MapSelectAddressUiMapper<ViewPayload : MapSelectAddressViewPayload>(
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper,
    private val commonModuleMapper: CommonUiModuleMapper,
    private val buttonMapper: ButtonUiMapper,
    private val errorMapper: ErrorUiMapper,
) {
    abstract fun getEmptyPinText(): String
    abstract fun getEmptyAddressText(): String
    abstract fun getMovingPositionText(): String

    /**
     * Passed both to the loading sheet and to the header mapper, so one override changes the sheet
     * in every state.
     */
    open fun isSheetEnabled(): Boolean = true

    /**
     * Null modules give an empty list; one module may expand into several UI items.
     */
    open fun buildModules(viewPayload: ViewPayload) =
        viewPayload.modules.orEmpty().flatMap(commonModuleMapper::toUiItems)

    fun buildInitialScreenData(): MapScreenUiData {
        return MapScreenUiData(
            searchAddress = MapAddressUiData.Empty(getEmptyAddressText()),
            pinChooserLocation = PinChooserLocationUiData.Empty(getEmptyPinText()),
            bottomSheet = MapBottomSheetUiData.Hidden,
            isOverlayProgressEnabled = false,
        )
    }

    fun buildScreenData(viewPayload: ViewPayload): MapScreenUiData {
        return MapScreenUiData(
            searchAddress = buildAddressData(viewPayload),
            pinChooserLocation = buildPinData(viewPayload),
            bottomSheet = buildBottomSheetData(viewPayload),
            isOverlayProgressEnabled = viewPayload.isOverlayProgressEnabled
        )
    }

    /**
     * The address is shown only when it is not blank and the camera is still and nothing is
     * loading. For example, address "Lenina 1" with the camera moving gives the Empty placeholder,
     * and the same address with the camera still and no load gives Data("Lenina 1").
     */
    private fun buildAddressData(viewPayload: ViewPayload): MapAddressUiData {
        val destination = viewPayload.destination
        val shouldCheckAddress = viewPayload.isMapCameraMoving || viewPayload.isDataLoading
        return if (destination?.address.isNullOrBlank() || shouldCheckAddress) {
            MapAddressUiData.Empty(getEmptyAddressText())
        } else {
            // The branch already excludes a null address, so orEmpty only satisfies the nullable
            // type.
            MapAddressUiData.Data(destination?.address.orEmpty())
        }
    }

    private fun buildBottomSheetData(viewPayload: ViewPayload): MapBottomSheetUiData {
        val isLoading = viewPayload.isDataLoading
        val isCameraMoving = viewPayload.isMapCameraMoving
        val processingActionId = viewPayload.processingActionId
        val header = viewPayload.header
        val buttons = viewPayload.buttons.orEmpty()
        val modules = buildModules(viewPayload)

        // Order matters: loading with a still camera shows Loading, but loading while the camera
        // moves falls to the second branch and hides the sheet. A missing header also hides the
        // sheet even when modules or buttons exist.
        return when {
            isLoading && !isCameraMoving -> MapBottomSheetUiData.Loading(isSheetEnabled())
            header == null || isCameraMoving -> MapBottomSheetUiData.Hidden
            else -> MapBottomSheetUiData.Data(
                header = bottomSheetHeaderMapper.mapSheetHeader(
                    header,
                    isSheetEnabled()
                ),
                items = modules,
                buttons = buildButtons(buttons, processingActionId),
            )
        }
    }

    private fun buildButtons(
        buttons: List<SduiButton>,
        processingActionId: ActionId?,
    ) = buttons.map { button ->
        val isProcessing = (button.action as? SduiAction.Ok)?.actionId?.let { actionId ->
            actionId == processingActionId
        } == true
        buttonMapper.mapSduiButton(sdui = button, isLoading = isProcessing)
    }

    private fun buildPinData(viewPayload: ViewPayload): PinChooserLocationUiData {
        val isLoading = viewPayload.isDataLoading
        val label = viewPayload.label
        val isFirstRequest = viewPayload.isFirstRequest
        val isCameraMoving = viewPayload.isMapCameraMoving
        // Checked in order: the first request while loading shows the Loading pin, and loading or
        // the first request alone shows the empty text. Only after that does camera movement show
        // the moving text, then the label, else Stub. For example, not loading, not the first
        // request and the camera moving gives PositionMoving even when a label exists.
        return when {
            isFirstRequest && isLoading -> PinChooserLocationUiData.Loading
            isLoading || isFirstRequest -> PinChooserLocationUiData.Empty(getEmptyPinText())
            isCameraMoving -> PinChooserLocationUiData.PositionMoving(getMovingPositionText())
            label != null -> PinChooserLocationUiData.Data(label.text, label.badge?.text)
            else -> PinChooserLocationUiData.Stub
        }
    }

    fun mapError(error: Throwable): UiError {
        return errorMapper.toUiError(error)
    }
}
