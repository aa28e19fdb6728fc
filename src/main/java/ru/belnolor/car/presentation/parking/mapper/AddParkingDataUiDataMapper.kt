/*
 * Builds the bottom-sheet UI models for adding a parking spot from domain parking data. These are
 * a header with an optional illustration, the content list, and the action buttons. The content
 * list puts the mapped address blocks first, followed by one item that holds the level and place
 * inputs. Both text inputs go through a private extension that converts hints, captions and input
 * types to design-system values. Each input takes its payload from the payload manager the caller
 * passes in.
 */
package ru.belnolor.car.presentation.parking.mapper

import ru.belnolor.car.presentation.parking.ParkingPlaceUiData
import ru.belnolor.common.domain.entity.TextInputUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.text_input.delegate.TextInputUiData
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rent.domain.entity.ParkingData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class AddParkingDataUiDataMapper(
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val textInputUiDataMapper: TextInputUiDataMapper
) {

    /**
     * Each action block becomes a primary widget whose click carries the block's id and action.
     * The secondary style is used by default, and the block's own enabled flag is passed through.
     */
    fun mapActionButtons(
        actions: List<ActionButtonUiBlock>
    ): List<UiData> = actions.map { actionButton ->
        actionButtonUiBlockMapper.mapPrimaryWidget(
            block = actionButton,
            0,
            clickData = ClickData(actionButton.id, actionButton.action),
            enabled = actionButton.isEnable,
            defaultPrimaryStyle = PrimaryButtonStyle.secondary()
        )
    }

    /**
     * The order of the result is fixed: the address items come first and the parking-place item
     * comes last.
     */
    fun createUiItems(
        data: ParkingData,
        textInputPayloadManager: TextInputPayloadManager
    ): List<UiData> = buildList {
        addItems {
            // mapBlock may yield several items, which is why this uses addItems instead of
            // addItem.
            commonUiBlockMapper.mapBlock(data.address)
        }
        addItem {
            // The level input is always switched to the PHONE input type, whatever type its block
            // carried. A null level or null place stays null in the UI item and is not replaced by
            // an empty input.
            ParkingPlaceUiData(
                level = data.level?.copy(inputType = TextInputUiBlock.InputType.PHONE)?.mapTextInput(textInputPayloadManager),
                place = data.place?.mapTextInput(textInputPayloadManager)
            )
        }
    }

    fun mapBottomSheetHeader(
        parkingData: ParkingData
    ): BottomSheetHeaderData {
        // The illustration exists only when the icon URL is non-empty. The fixed width and height
        // are given in dp and converted to pixels. An empty URL yields a header with no
        // illustration.
        val illustration = if (parkingData.iconUrl.isNotEmpty()) {
            BottomSheetHeaderIllustration.Value(
                size = ComponentSize(
                    width = 156.dpToPx(),
                    height = 132.dpToPx(),
                ),
                icon = ComponentIcon.Image.Url(parkingData.iconUrl),
            )
        } else null
        // The title and subtitle are wrapped as plain component text without further formatting.
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(text = ComponentText(parkingData.title)),
            subtitle = BottomSheetHeaderText.Value(text = ComponentText(parkingData.subtitle)),
            illustration = illustration
        )
    }

    /**
     * The payload is looked up by the block's id, so two inputs with the same id would share one
     * payload.
     */
    private fun TextInputUiBlock.mapTextInput(
        textInputPayloadManager: TextInputPayloadManager
    ): TextInputUiData = textInputUiDataMapper.toUiData(
        id = id,
        hint = hint.toComponentText(),
        caption = caption?.toComponentText(),
        isEnabled = isEnabled,
        hasError = hasError,
        payload = textInputPayloadManager.getPayload(id),
        inputType = when (inputType) {
            // The when expression covers every input type with no else branch, so adding a new
            // enum value will fail compilation here until it gets a code.
            TextInputUiBlock.InputType.TEXT -> 1
            TextInputUiBlock.InputType.NUMBER -> 2
            TextInputUiBlock.InputType.PHONE -> 3
        }
    )

    private companion object
}
